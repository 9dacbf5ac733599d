// Stand-in for the Kuaishou ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.kwad.sdk.api;

import android.app.Activity;

/** Showing opens a placeholder dialog and answers onAdShow; closing it answers onAdClosed, then onPageDismiss. */
public class KsInterstitialAd {
    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    public int getECPM() {
        return 0;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored, no video callbacks or onAdClicked ever come, and getECPM above
     * is a fixed 0.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdInteractionListener l = listener;
        PlaceholderAd.dialog(activity, () -> {
            if (l != null) {
                l.onAdClosed();
                l.onPageDismiss();
            }
        });
        if (l != null) {
            PlaceholderAd.post(l::onAdShow);
        }
    }
}
