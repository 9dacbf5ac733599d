// Stand-in for the Tencent GDT ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.PlaceholderAd;

/**
 * A load answers onADReceive, then onRenderSuccess. Showing opens a placeholder dialog and answers
 * onADOpened, then onADExposure; close() or closing the dialog answers onADClosed.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    /**
     * The media listener is dropped here, so none of its video callbacks ever come; the GDT
     * interstitial reports video progress through it.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void loadAD() {
        PlaceholderAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (PlaceholderAd.isEmpty(posId)) {
                listener.onNoAD(PlaceholderAd.emptyCodeId());
            } else {
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        dialog = PlaceholderAd.dialog(activity, () -> {
            if (listener != null) {
                listener.onADClosed();
            }
        });
        PlaceholderAd.post(() -> {
            if (listener != null) {
                listener.onADOpened();
                listener.onADExposure();
            }
        });
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * This is fixed at 0 here; GDT reports the loaded ad's pattern type, such as video.
     */
    public int getAdPatternType() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getECPM() {
        return 0;
    }

    public void destroy() {
        listener = null;
        close();
    }
}
