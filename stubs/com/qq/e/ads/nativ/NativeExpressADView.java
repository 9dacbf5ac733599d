// Stand-in for the Tencent GDT ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.PlaceholderAd;

/** Holds the placeholder; render() answers onRenderSuccess, then onADExposure. */
public class NativeExpressADView extends FrameLayout {
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(PlaceholderAd.view(context), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void render() {
        PlaceholderAd.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(this);
                listener.onADExposure(this);
            }
        });
    }

    public String getECPMLevel() {
        return "";
    }

    /**
     * This is fixed at 0 here; the GDT SDK reports the ad's eCPM for bidding.
     */
    public int getECPM() {
        return 0;
    }

    public void destroy() {
        listener = null;
    }
}
