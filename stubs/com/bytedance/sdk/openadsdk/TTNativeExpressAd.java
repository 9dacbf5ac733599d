// Stand-in for the ByteDance/Pangle ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * render() answers onRenderSuccess, then onAdShow once the view has a parent (added by the adapter,
 * or put in a dialog by showInteractionExpressAd; closing that dialog answers onAdDismiss).
 */
public class TTNativeExpressAd {
    private final View view;
    private AdInteractionListener listener;
    private Dialog dialog;
    private boolean shown;

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * Ignored: the ad is one fixed view that never rotates.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored, so the dislike callback is never called.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        PlaceholderAd.post(() -> {
            if (listener != null) {
                // Sizes are the view's current ones, 0 by 0 before layout, not the size asked of
                // AdSlot.
                listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
                reportShown();
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = PlaceholderAd.dialog(activity, view, () -> {
            if (listener != null) {
                listener.onAdDismiss();
            }
        });
        PlaceholderAd.post(this::reportShown);
    }

    private void reportShown() {
        if (!shown && listener != null && view.getParent() != null) {
            shown = true;
            listener.onAdShow(view, 0);
        }
    }

    public void destroy() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
