/*
 * Stand-in for Umeng's MobclickAgent (an analytics service, not served here and not rebuilt): it
 * only logs each call under the tag "Umeng".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("Umeng", "MobclickAgent.setPageCollectionMode " + mode);
    }

    public static void onKillProcess(Context context) {
        Log.i("Umeng", "MobclickAgent.onKillProcess");
    }
}
