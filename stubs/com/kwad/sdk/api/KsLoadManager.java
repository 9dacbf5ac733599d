// Stand-in for the Kuaishou ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/** Every load answers on the main looper: one placeholder ad, or onError(40001) for an empty position id. */
public class KsLoadManager {
    KsLoadManager() {
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    /**
     * Every load here answers exactly one ad, whatever ad count the scene was built with, whereas
     * the Kuaishou SDK can return several ads.
     */
    private static <T> List<T> one(T ad) {
        List<T> list = new ArrayList<>();
        list.add(ad);
        return list;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (!PlaceholderAd.failIfEmpty(scene, listener::onError)) {
            List<KsRewardVideoAd> ads = one(new KsRewardVideoAd());
            PlaceholderAd.post(() -> {
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(ads);
            });
        }
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (!PlaceholderAd.failIfEmpty(scene, listener::onError)) {
            KsSplashScreenAd ad = new KsSplashScreenAd();
            PlaceholderAd.post(() -> {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(ad);
            });
        }
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (!PlaceholderAd.failIfEmpty(scene, listener::onError)) {
            List<KsInterstitialAd> ads = one(new KsInterstitialAd());
            PlaceholderAd.post(() -> {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(ads);
            });
        }
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (!PlaceholderAd.failIfEmpty(scene, listener::onError)) {
            List<KsFullScreenVideoAd> ads = one(new KsFullScreenVideoAd());
            PlaceholderAd.post(() -> {
                listener.onRequestResult(1);
                listener.onFullScreenVideoAdLoad(ads);
            });
        }
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        if (!PlaceholderAd.failIfEmpty(scene, listener::onError)) {
            List<KsFeedAd> ads = one(new KsFeedAd());
            PlaceholderAd.post(() -> listener.onFeedAdLoad(ads));
        }
    }
}
