// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.bytedance.sdk.openadsdk;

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
final class PlaceholderAd {
    static final int SPLASH_MILLIS = 3000;

    interface OnError {
        void onError(int code, String message);
    }

    private PlaceholderAd() {
    }

    /** Answers the error callback (40001, "empty code id") and returns true when the slot has no code id. */
    static boolean failIfEmpty(AdSlot slot, OnError listener) {
        String codeId = slot.getCodeId();
        if (codeId != null && !codeId.isEmpty()) {
            return false;
        }
        post(() -> listener.onError(40001, "empty code id"));
        return true;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, millis);
    }

    static View view(Context context) {
        TextView v = new TextView(context);
        v.setText("广告");
        v.setTextSize(18);
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF3F6FB5);
        v.setMinHeight((int) (80 * context.getResources().getDisplayMetrics().density));
        return v;
    }

    /** Shows content in a dialog; onClosed is posted when the dialog is dismissed. */
    static Dialog dialog(Activity activity, View content, Runnable onClosed) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> post(onClosed));
        dialog.show();
        return dialog;
    }
}
