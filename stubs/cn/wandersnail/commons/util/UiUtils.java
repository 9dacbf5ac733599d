/*
 * Stand-in for UiUtils of the cn.wandersnail.commons library (the app maker's own library, which
 * cannot be used here); written from this app's calls. Reads the application's display metrics
 * (AppHolder must be initialised).
 */
package cn.wandersnail.commons.util;

import android.util.DisplayMetrics;

import cn.wandersnail.commons.base.AppHolder;

public class UiUtils {
    private static DisplayMetrics metrics() {
        return AppHolder.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public static int getDisplayScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * dp to px, rounded.
     */
    public static int dp2px(float dp) {
        return Math.round(dp2pxF(dp));
    }

    public static float dp2pxF(float dp) {
        return dp * metrics().density;
    }
}
