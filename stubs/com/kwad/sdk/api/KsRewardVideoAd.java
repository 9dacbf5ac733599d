// Stand-in for the Kuaishou ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.kwad.sdk.api;

import android.app.Activity;

/** Showing answers onVideoPlayStart, onRewardVerify, onVideoPlayEnd, then onPageDismiss. */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public boolean isAdEnable() {
        return true;
    }

    public int getECPM() {
        return 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity and config are ignored and nothing is displayed here; the Kuaishou SDK plays
     * the video in its own full-screen page.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (l != null) {
            PlaceholderAd.post(l::onVideoPlayStart);
            PlaceholderAd.post(l::onRewardVerify);
            PlaceholderAd.post(l::onVideoPlayEnd);
            PlaceholderAd.post(l::onPageDismiss);
        }
    }
}
