// Stand-in for the Tencent GDT ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.PlaceholderAd;

import java.util.HashMap;

/**
 * loadAD answers onADLoad, then onVideoCached (onError for an empty code id); showAD answers
 * onADShow, onADExpose, onReward, onVideoComplete, then onADClose.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (PlaceholderAd.isEmpty(posId)) {
            PlaceholderAd.post(() -> listener.onError(PlaceholderAd.emptyCodeId()));
            return;
        }
        PlaceholderAd.post(listener::onADLoad);
        PlaceholderAd.post(listener::onVideoCached);
    }

    public void showAD() {
        PlaceholderAd.post(listener::onADShow);
        PlaceholderAd.post(listener::onADExpose);
        // The reward map is empty here; the GDT SDK fills it with reward details such as the
        // transaction id.
        PlaceholderAd.post(() -> listener.onReward(new HashMap<>()));
        PlaceholderAd.post(listener::onVideoComplete);
        PlaceholderAd.post(listener::onADClose);
    }

    public String getECPMLevel() {
        return "";
    }

    public int getECPM() {
        return 0;
    }
}
