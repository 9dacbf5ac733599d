/*
 * Requests a batch of native express ads and keeps the returned views so they can be shown,
 * rendered and destroyed later. load releases earlier ads, then asks the SDK for count ads with
 * this object as listener. onADLoaded wraps each returned view in an ExpressAd, stores it in
 * adViews and hands the views to listener. show adds a chosen view to a container and calls
 * render; onRenderSuccess then saves the display time and reports the show. Failure callbacks
 * notify both listener and adStateListener.
 */
package com.github.ad.tencent

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.NativeAd

import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

internal class TencentNativeAd(account: AdAccount, activity: Activity, width: Int, logger: AdLogger) : NativeAd(account, activity, width, logger), NativeExpressAD.NativeExpressADListener {
    /**
     * Holds the views from the latest successful load. destroy empties it, onADLoaded refills it,
     * and show looks views up here.
     */
    private val adViews = mutableListOf<ExpressAd>()

    override fun onActivityResume() {

    }

    override fun onActivityStop() {

    }

    override fun destroy() {
        for (expressAd in adViews) {
            // Each view is detached from its parent container before the SDK view is destroyed.
            val parent = expressAd.getView().parent
            if (parent is ViewGroup) {
                parent.removeView(expressAd.getView())
            }
            expressAd.expressAdView.destroy()
        }
        adViews.clear()
    }

    override fun load(count: Int) {
        // Earlier ads are released before every new request, even if this request then fails.
        destroy()
        if (weakActivity.get() == null) {
            // Without an activity, the failure goes only to listener, not to adStateListener.
            listener?.onFail()
            return
        }
        // Uses the native code ID at index 0, and this instance receives the results.
        val expressAD = NativeExpressAD(weakActivity.get(), ADSize(-1, -2), account.getNativeCodeId(0), this)
        expressAD.setVideoOption(
            VideoOption.Builder().setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build()
        )
        expressAD.loadAD(count)
    }

    override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
        logger.d("TencentNativeAd onADLoaded, size: " + list?.size)
        // A null or empty list counts as a failure for both listeners.
        if (list.isNullOrEmpty()) {
            listener?.onFail()
            adStateListener?.onLoadFail()
        } else {
            // Clears any views stored since load started, so adViews holds only this list.
            destroy()
            for (view in list) {
                adViews.add(ExpressAd(view))
                // onCached fires once per view, then onLoad fires once with the whole list. For
                // example, 3 views give 3 onCached calls followed by one onLoad.
                listener?.onCached(view)
            }
            listener?.onLoad(adViews)
        }
    }

    override fun onRenderFail(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onRenderFail")
    }

    override fun onADExposure(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onADExposure")
    }

    override fun onADClicked(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onADClicked")
        // Per-view callbacks need a non-null view; adStateListener is notified either way.
        if (adView != null) {
            listener?.onClicked(adView)
        }
        adStateListener?.onClicked()
    }

    override fun onADClosed(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onADClosed")
        if (adView != null) {
            listener?.onClosed(adView)
        }
        adStateListener?.onDismiss()
    }

    override fun onADLeftApplication(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onADLeftApplication")
    }

    override fun onADOpenOverlay(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onADOpenOverlay")
    }

    override fun onADCloseOverlay(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onADCloseOverlay")
    }

    override fun onNoAD(adError: AdError?) {
        logger.d("TencentNativeAd onNoAD: ${adError?.errorCode}, ${adError?.errorMsg}")
        listener?.onFail()
        adStateListener?.onLoadFail()
        //以下错误则认为已展示成功
        val stopErrors = arrayOf("102006", "100135", "100133", "106001", "107041", "112001", "107000")
        if (adError != null) {
            for (error in stopErrors) {
                // Substring match against the listed codes; the first hit saves the display time
                // and ends the loop.
                if (adError.errorMsg?.contains(error) == true) {
                    saveDisplayTime()
                    logger.d("TencentSplashAd 不能重试的错误，当作已显示")
                    break
                }
            }
        }
    }

    override fun onRenderSuccess(adView: NativeExpressADView?) {
        logger.d("TencentNativeAd onRenderSuccess")
        // For native ads the display time is saved on render success, which follows the render()
        // call in show.
        saveDisplayTime()
        if (adView != null) {
            listener?.onShow(adView)
        }
        adStateListener?.onShow()
    }

    override fun show(container: ViewGroup, adView: View) {
        // Views not found in adViews are ignored, so only views from the current batch can be
        // shown.
        val ad = adViews.find { it.expressAdView == adView }
        if (ad != null) {
            logger.d("TencentNativeAd eCPMLevel = ${ad.expressAdView.getECPMLevel()}，ECPM = ${ad.expressAdView.ecpm}")
            // A view that already has a parent is neither added nor rendered again, so repeated
            // show calls for the same view do nothing.
            if (ad.expressAdView.parent == null) {
                try {
                    container.addView(adView)
                    ad.expressAdView.render()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Adapts an SDK view to NativeAd.Ad; expressAdView and getView return the same object.
     */
    private class ExpressAd(private val adView: NativeExpressADView) : NativeAd.Ad {
        val expressAdView: NativeExpressADView get() = adView
        override fun getView(): View {
            return adView
        }
    }
}
