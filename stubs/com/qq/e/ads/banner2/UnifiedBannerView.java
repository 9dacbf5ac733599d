// Stand-in for the Tencent GDT ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.PlaceholderAd;

/** loadAD() puts a placeholder inside this view and answers onADReceive, then onADExposure. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * This is ignored here, so the banner never refreshes; the GDT banner reloads itself at the
     * given interval in seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (PlaceholderAd.isEmpty(posId)) {
            PlaceholderAd.post(() -> {
                if (listener != null) {
                    listener.onNoAD(PlaceholderAd.emptyCodeId());
                }
            });
            return;
        }
        PlaceholderAd.post(() -> {
            if (listener != null) {
                removeAllViews();
                addView(PlaceholderAd.view(getContext()), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public String getECPMLevel() {
        return "";
    }

    public int getECPM() {
        return 0;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
