// Stand-in for the Tencent GDT ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.qq.e.comm.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** The placeholder ad view, the dialog an interstitial shows in, and main-looper posting. */
public final class PlaceholderAd {
    public static final int SPLASH_MILLIS = 3000;

    private PlaceholderAd() {
    }

    public static boolean isEmpty(String posId) {
        return posId == null || posId.isEmpty();
    }

    /** The error answered for an empty code id. */
    public static AdError emptyCodeId() {
        return new AdError(40001, "empty code id");
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, millis);
    }

    public static View view(Context context) {
        TextView v = new TextView(context);
        v.setText("广告");
        v.setTextSize(18);
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF2E8B57);
        v.setMinHeight((int) (80 * context.getResources().getDisplayMetrics().density));
        return v;
    }

    /** Shows a placeholder in a dialog; onClosed is posted when the dialog is dismissed. */
    public static Dialog dialog(Activity activity, Runnable onClosed) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view(activity));
        dialog.setOnDismissListener(d -> post(onClosed));
        dialog.show();
        return dialog;
    }
}
