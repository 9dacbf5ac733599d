// Stand-in for the Kuaishou ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** getView answers onAdShowStart (the adapter adds the view meanwhile), then onAdShowEnd 3 s later. */
public class KsSplashScreenAd {
    KsSplashScreenAd() {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    /**
     * This is fixed at 0 here; the Kuaishou SDK reports the loaded ad's eCPM.
     */
    public int getECPM() {
        return 0;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        PlaceholderAd.post(listener::onAdShowStart);
        PlaceholderAd.postDelayed(listener::onAdShowEnd, PlaceholderAd.SPLASH_MILLIS);
        return PlaceholderAd.view(context);
    }
}
