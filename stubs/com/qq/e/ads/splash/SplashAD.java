// Stand-in for the Tencent GDT ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.PlaceholderAd;

/**
 * fetchAndShowIn answers onADLoaded, adds the placeholder to the container, answers onADPresent and
 * onADExposure, and onADDismissed 3 s later (onNoAD for an empty code id).
 */
public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    /**
     * The fetchDelay argument, which GDT uses as its fetch timeout, is ignored here.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (PlaceholderAd.isEmpty(posId)) {
            PlaceholderAd.post(() -> listener.onNoAD(PlaceholderAd.emptyCodeId()));
            return;
        }
        PlaceholderAd.post(() -> {
            // This passes 0 here; GDT passes the time at which the loaded ad expires.
            listener.onADLoaded(0);
            container.addView(PlaceholderAd.view(container.getContext()),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onADPresent();
            listener.onADExposure();
            PlaceholderAd.postDelayed(listener::onADDismissed, PlaceholderAd.SPLASH_MILLIS);
        });
    }
}
