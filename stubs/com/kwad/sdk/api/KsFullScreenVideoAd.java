// Stand-in for the Kuaishou ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.kwad.sdk.api;

import android.app.Activity;

/** Showing opens a placeholder dialog and answers onVideoPlayStart; closing it answers onPageDismiss. */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    /**
     * A fixed true, as getECPM is a fixed 0, whatever the ad.
     */
    public boolean isAdEnable() {
        return true;
    }

    public int getECPM() {
        return 0;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored; onVideoPlayEnd, onSkippedVideo and onAdClicked never come.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener;
        PlaceholderAd.dialog(activity, () -> {
            if (l != null) {
                l.onPageDismiss();
            }
        });
        if (l != null) {
            PlaceholderAd.post(l::onVideoPlayStart);
        }
    }
}
