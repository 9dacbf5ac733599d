// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Shows a placeholder dialog: onAdShow, then onAdClose when the dialog is closed. */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The scene arguments are ignored, and onVideoComplete, onSkippedVideo and onAdVideoBarClick
     * never come.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        FullScreenVideoAdInteractionListener l = listener;
        PlaceholderAd.dialog(activity, PlaceholderAd.view(activity), () -> {
            if (l != null) {
                l.onAdClose();
            }
        });
        if (l != null) {
            PlaceholderAd.post(l::onAdShow);
        }
    }
}
