/*
 * Loads a splash ad into the given container and reports its end through the inherited
 * handleCallback. requestAd asks for an image at the screen width and the given height, allowing
 * the load 5000 ms. onSplashAdLoad adds the splash view and registers this object for
 * interactions. A skip, the end of the countdown, an error, a timeout or a missing activity each
 * call handleCallback. showRequested and pendingCallback make onActivityResume call handleCallback
 * again when the activity stopped after the ad was shown.
 */
package ads.bytedance

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.SplashAd

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * 穿山甲开屏广告  
 */
class ByteDanceSplashAd(
    account: AdAccount, activity: Activity, container: ViewGroup, height: Int, logger: AdLogger
) : SplashAd(account, activity, container, height, logger), TTAdNative.SplashAdListener,
    TTSplashAd.AdInteractionListener {
    private val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
    /**
     * Set in onActivityStop once showRequested is true, and read in onActivityResume; no shown
     * code clears it.
     */
    private var pendingCallback = false

    init {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity)
    }

    override fun destroy() {
        
    }

    override fun onActivityResume() {
        if (pendingCallback) {
            handleCallback()
        }
    }

    override fun onActivityStop() {
        if (showRequested) {
            // 离开页面后，回到页面时再处理回调
            pendingCallback = true
        }
    }

    override fun onAdClicked(view: View?, type: Int) {
        logger.d("ByteDanceSplashAd onAdClicked")
        adStateListener?.onClicked()
    }

    override fun onAdShow(view: View?, type: Int) {
        logger.d("ByteDanceSplashAd onAdShow")
        // This is the only place in this class that sets showRequested, so a stop before the ad
        // shows leaves pendingCallback false.
        showRequested = true
        // 记录广告展示时间
        saveDisplayTime()
        adStateListener?.onShow()
    }

    override fun onAdSkip() {
        logger.d("ByteDanceSplashAd onAdSkip")
        handleCallback()
        adStateListener?.onDismiss()
    }

    override fun onAdTimeOver() {
        logger.d("ByteDanceSplashAd onAdTimeOver")
        handleCallback()
        adStateListener?.onDismiss()
    }

    override fun onError(code: Int, message: String?) {
        logger.d("ByteDanceSplashAd onError: $code, $message")
        handleCallback()
        adStateListener?.onLoadFail()
    }

    override fun onSplashAdLoad(ad: TTSplashAd?) {
        logger.d("ByteDanceSplashAd onSplashAdLoad：${ad?.interactionType}")
        // A null ad returns without calling handleCallback or any listener.
        if (ad == null) {
            return
        }
        // The splash view is added to the container before the interaction listener is registered.
        container.addView(ad.splashView)
        // 设置SplashView的交互监听器
        ad.setSplashInteractionListener(this)
    }

    override fun onTimeout() {
        logger.d("ByteDanceSplashAd onTimeout")
        handleCallback()
        adStateListener?.onLoadFail()
    }

    override fun requestAd() {
        val activity = weakActivity.get()
        if (activity == null) {
            handleCallback()
            adStateListener?.onLoadFail()
            return
        }
        // 创建开屏广告请求参数AdSlot
        val displayMetrics = activity.resources.displayMetrics
        val adSlot = AdSlot.Builder().setCodeId(account.getSplashCodeId(0))
            .setSupportDeepLink(true).setImageAcceptedSize(displayMetrics.widthPixels, height)
            .build()
        // The third argument is the load timeout in milliseconds; if it passes, the SDK calls
        // onTimeout.
        adNative.loadSplashAd(adSlot, this, 5000)
    }
}
