/*
 * Wraps the SDK's native express ads behind the NativeAd base class. load() first destroys any
 * earlier ads, then requests adCount ads at the configured pixel width converted to dp, with this
 * object as the load listener. onNativeExpressAdLoad wraps each returned ad in ExpressAdWrapper
 * and appends it to the ads list, routes its dislike and interaction callbacks back here, and
 * hands the views to listener. show() looks up a stored ad by its view, attaches it to a container
 * and starts rendering. destroy() detaches and destroys every stored ad.
 */
package ads.bytedance

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.NativeAd

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * 穿山甲原生广告  
 */
class ByteDanceNativeAd(
    account: AdAccount, activity: Activity, width: Int, logger: AdLogger
) : NativeAd(account, activity, width, logger), TTAdNative.NativeExpressAdListener,
    TTNativeExpressAd.AdInteractionListener, TTAdDislike.DislikeInteractionCallback {
    private val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
    /**
     * Holds the ads from the latest load in arrival order; each dislike callback keeps its ad's
     * position in this list, and onSelected reads that position.
     */
    private val ads = ArrayList<ExpressAdWrapper>()

    init {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity)
    }

    /**
     * Each view is taken out of its parent before its ad is destroyed, so no container keeps the
     * view of a destroyed ad.
     */
    override fun destroy() {
        ads.forEach {
            val parent = it.getView().parent
            if (parent is ViewGroup) {
                parent.removeView(it.getView())                
            }
            // 销毁广告
            it.expressAd.destroy()
        }
        ads.clear()
    }

    override fun load(adCount: Int) {
        // Calling destroy first means each load replaces the previous ads rather than adding to
        // them.
        destroy()
        // With the activity gone, no request is made and no listener is told.
        val activity = weakActivity.get() ?: return
        val displayMetrics = activity.resources.displayMetrics
        // px转dp
        val widthDp = width / displayMetrics.density + 0.5f
        val adSlot = AdSlot.Builder()
            .setCodeId(account.getNativeCodeId(0))
            .setSupportDeepLink(true)
            .setAdCount(adCount)
            // 设置宽高
            .setExpressViewAcceptedSize(widthDp, 0f)
            .build()
        adNative.loadNativeExpressAd(adSlot, this)
    }

    override fun onActivityResume() {

    }

    override fun onActivityStop() {

    }

    /**
     * 点击广告后的回调。  
     */
    override fun onAdClicked(view: View?, type: Int) {
        // The content listener needs a view, so it is skipped on a null view, while the state
        // listener is told of every click.
        if (view != null) {
            listener?.onClicked(view)
        }
        adStateListener?.onClicked()
    }

    override fun onAdDismiss() {
        // 广告被关闭的回调
        adStateListener?.onDismiss()
    }

    override fun onAdShow(view: View?, type: Int) {
        logger.d("ByteDanceNativeAd onAdShow: $$type")
        adStateListener?.onShow()
        // The display time is saved on every show callback, one for each ad shown.
        saveDisplayTime()
        if (view != null) {
            listener?.onShow(view)
        }
    }

    override fun onCancel() {

    }

    override fun onError(code: Int, message: String?) {
        logger.d("ByteDanceNativeAd onError: $code, $message")
        listener?.onFail()
        adStateListener?.onLoadFail()
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // A null or empty list reports failure to both listeners. If the activity is gone, the
        // list is dropped with no callback at all.
        if (ads.isNullOrEmpty()) {
            listener?.onFail()
            adStateListener?.onLoadFail()
        } else {
            val activity = weakActivity.get() ?: return
            ads.forEach {
                this.ads.add(ExpressAdWrapper(it))
                // The SDK passes the chosen reason's index, so each ad's callback hands on its own index.
                val index = this.ads.size - 1
                // All DislikeInteractionCallback methods are delegated to this object, except
                // onSelected, which passes the captured list index instead of the SDK's position.
                it.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback by this {
                    override fun onSelected(position: Int, value: String?, enforce: Boolean) =
                        this@ByteDanceNativeAd.onSelected(index, value, enforce)
                })
                // 设置点击/展示回调监听广告生命周期回调
                it.setExpressInteractionListener(this)
                // Each ad is reported as cached, and after the loop the whole list is reported
                // once through onLoad.
                listener?.onCached(it.expressAdView)
            }
            listener?.onLoad(this.ads)
        }
    }

    /**
     * Only the content listener hears of a render failure; adStateListener is not told.
     */
    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        // 广告渲染失败
        listener?.onFail()
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // 广告渲染成功
        logger.d("ByteDanceNativeAd onRenderSuccess")
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        logger.d("ByteDanceNativeAd onSelected, position = $position, value = $value")
        // A position past the end of the list is only logged.
        if (position < ads.size) {
            val adView = ads[position].expressAd.expressAdView ?: return
            listener?.onClosed(adView)
        }
    }

    override fun onShow() {

    }

    override fun show(container: ViewGroup, adView: View) {
        // A view that belongs to none of the stored ads is ignored.
        val ad = ads.find { it.expressAd.expressAdView == adView } ?: return
        // A view that already has a parent is neither added again nor rendered again. Any
        // exception from addView or render is swallowed, and no listener is told.
        if (adView.parent == null) {
            // adView未被添加到其他容器
            try {
                container.addView(adView)
                ad.expressAd.render()
            } catch (e: Exception) {
                // no op
            }
        }
    }

    /**
     * Adapts an SDK ad to NativeAd.Ad, so listener gets its view through getView.
     */
    private class ExpressAdWrapper(val expressAd: TTNativeExpressAd) : NativeAd.Ad {
        override fun getView(): View {
            return expressAd.expressAdView
        }
    }
}
