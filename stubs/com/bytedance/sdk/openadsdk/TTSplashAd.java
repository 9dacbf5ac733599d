// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Shown once its listener is set (the adapter adds the view first); times over 3 s later. */
public class TTSplashAd {
    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public int getInteractionType() {
        return 0;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        // onAdSkip and onAdClicked never come; each call schedules its own onAdShow and
        // onAdTimeOver.
        PlaceholderAd.post(() -> listener.onAdShow(view, 0));
        PlaceholderAd.postDelayed(listener::onAdTimeOver, PlaceholderAd.SPLASH_MILLIS);
    }
}
