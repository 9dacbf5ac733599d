/*
 * Shows a banner in the given container: load() asks for one express banner sized to the screen
 * width, onNativeExpressAdLoad keeps the first ad and renders it, and onRenderSuccess puts the
 * rendered view into the container. This object is the load listener, the interaction listener and
 * the dislike callback at once, so all SDK events land on its overrides. Those overrides forward
 * clicks, dismissals and load errors to adStateListener.
 */
package ads.bytedance

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.BannerAd

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class ByteDanceBannerAd(account: AdAccount, activity: Activity, container: ViewGroup, logger: AdLogger) : BannerAd(account, activity, container, logger), TTAdNative.NativeExpressAdListener, TTAdDislike.DislikeInteractionCallback, TTNativeExpressAd.AdInteractionListener {
    /**
     * Latest loaded banner. load() destroys the previous one before asking again, and destroy()
     * releases it and drops the reference.
     */
    private var expressAd: TTNativeExpressAd? = null
    private val adNative = TTAdSdk.getAdManager().createAdNative(activity)
    /**
     * Set by onRenderFail and cleared by onRenderSuccess, so it tells of the latest render.
     */
    private var renderFailed = false

    init {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity)
    }

    override fun destroy() {
        expressAd?.destroy()
        expressAd = null
    }

    /**
     * Reflects only render failures. A failed request goes to onLoadFail through onError and
     * leaves this flag unchanged.
     */
    override fun isLoadFailed() = renderFailed

    override fun load() {
        val activity: Activity? = weakActivity.get()
        if (activity != null) {
            expressAd?.destroy()
            container.removeAllViews()
            val dm: DisplayMetrics = activity.resources.displayMetrics
            //按照按宽度设置比例
            val expressViewWidth = dm.widthPixels / dm.density + 0.5f
            val slot = AdSlot.Builder()
                    .setCodeId(account.getBannerCodeId(0))
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewWidth * 100 / 640)
                    .build()
            // Results come back to onNativeExpressAdLoad or onError on this object.
            adNative.loadBannerExpressAd(slot, this)
        }
    }

    override fun onActivityResume() {

    }

    override fun onActivityStop() {
    }

    override fun onAdClicked(view: View?, type: Int) {
        adStateListener?.onClicked()
    }

    override fun onAdDismiss() {
        adStateListener?.onDismiss()
    }

    override fun onAdShow(view: View?, type: Int) {
        logger.d("ByteDanceBannerAd onAdShow")
        saveDisplayTime()
    }

    override fun onCancel() {

    }

    override fun onError(code: Int, message: String?) {
        logger.d("ByteDanceBannerAd onError: $code, $message")
        adStateListener?.onLoadFail()
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        logger.d("ByteDanceBannerAd onNativeExpressAdLoad")
        // Nothing happens once the activity is gone, and only the first ad is used.
        if (!ads.isNullOrEmpty() && weakActivity.get() != null) {
            expressAd = ads[0]
            // Slide interval of 45 000 ms.
            expressAd!!.setSlideIntervalTime(45 * 1000)
            expressAd!!.setExpressInteractionListener(this)
            expressAd!!.setDislikeCallback(weakActivity.get() as Activity, this)
            expressAd!!.render()
        }
    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {
        logger.d("ByteDanceBannerAd onError: $message, $code")
        renderFailed = true
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        logger.d("ByteDanceBannerAd onRenderSuccess")
        renderFailed = false
        saveDisplayTime()
        if (weakActivity.get() != null) {
            // Clearing first keeps at most one banner view in the container.
            container.removeAllViews()
            container.addView(view)
        }
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        logger.d("ByteDanceBannerAd onSelected, position = $position, value = $value")
        // A dislike choice removes the banner view but keeps expressAd until the next load or
        // destroy().
        container.removeAllViews()
    }

    override fun onShow() {
        adStateListener?.onShow()
    }
}
