// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Showing answers onAdShow, onVideoComplete, onRewardVerify (verified, the slot's reward) and onAdClose. */
public class TTRewardVideoAd {
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errCode, String errMsg);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored, so no download callbacks ever come.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        RewardAdInteractionListener l = listener;
        if (l != null) {
            PlaceholderAd.post(l::onAdShow);
            PlaceholderAd.post(l::onVideoComplete);
            // Verification always passes with the slot's reward; the name is null and the amount 0
            // when AdSlot never set them.
            PlaceholderAd.post(() -> l.onRewardVerify(true, rewardAmount, rewardName, 0, ""));
            PlaceholderAd.post(l::onAdClose);
        }
    }
}
