// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Every load answers on the main looper: one placeholder ad, or onError(40001) for an empty code id. */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /**
     * The timeout is ignored and onTimeout never comes, since the answer is posted at once.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        if (!PlaceholderAd.failIfEmpty(slot, listener::onError)) {
            TTSplashAd ad = new TTSplashAd(PlaceholderAd.view(context));
            PlaceholderAd.post(() -> listener.onSplashAdLoad(ad));
        }
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    /**
     * Always one ad, whatever setAdCount asked for, since AdSlot drops the count.
     */
    private void loadExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (!PlaceholderAd.failIfEmpty(slot, listener::onError)) {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new TTNativeExpressAd(PlaceholderAd.view(context)));
            PlaceholderAd.post(() -> listener.onNativeExpressAdLoad(ads));
        }
    }

    /**
     * Load and both cached callbacks come back to back in one posted run, where the SDK reports
     * cached only after fetching the video.
     */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!PlaceholderAd.failIfEmpty(slot, listener::onError)) {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            PlaceholderAd.post(() -> {
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!PlaceholderAd.failIfEmpty(slot, listener::onError)) {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.getRewardName(), slot.getRewardAmount());
            PlaceholderAd.post(() -> {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }
    }
}
