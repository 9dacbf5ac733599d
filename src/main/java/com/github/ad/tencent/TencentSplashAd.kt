/*
 * Adapts the SDK's SplashAD to the app's SplashAd base. requestAd builds the SDK object with the
 * splash code id at index 0 and lets it fetch and show into the container, and the SDK then calls
 * back the listener methods here. Each way out (dismissal, no ad, a missing activity, or the
 * deferred resume) calls handleCallback so the splash can move on, and adStateListener hears the
 * matching event. onADPresent sets showRequested, and onActivityStop reads it.
 */
package com.github.ad.tencent

import android.app.Activity
import android.view.ViewGroup

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.SplashAd

import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * 优量汇开屏广告. The SDK puts its view into the container itself; the splash ends when the ad is
 * dismissed, when no ad comes, or on the first resume after the page stopped while the ad showed.
 */
internal class TencentSplashAd(account: AdAccount, activity: Activity, container: ViewGroup, height: Int, logger: AdLogger) :
    SplashAd(account, activity, container, height, logger), SplashADListener {
    private var splashAD: SplashAD? = null
    /**
     * This is set only when the page stops after the ad was presented, and onActivityResume then
     * ends the splash.
     */
    private var pendingCallback = false

    override fun destroy() {
        splashAD = null
    }

    override fun onActivityResume() {
        if (pendingCallback) {
            handleCallback()
        }
    }

    override fun onActivityStop() {
        if (showRequested) {
            // 离开页面后（如点击了广告），回到页面时再处理回调
            pendingCallback = true
        }
    }

    override fun requestAd() {
        // The activity is held weakly. If it is already gone, the splash ends at once and is
        // reported as a load failure.
        val activity = weakActivity.get()
        if (activity == null) {
            handleCallback()
            adStateListener?.onLoadFail()
            return
        }
        // Without an ad within 5000 ms the SDK answers onNoAD.
        splashAD = SplashAD(activity, account.getSplashCodeId(0), this, 5000)
        splashAD!!.fetchAndShowIn(container)
    }

    override fun onADClicked() {
        logger.d("TencentSplashAd onADClicked")
        adStateListener?.onClicked()
    }

    override fun onADDismissed() {
        logger.d("TencentSplashAd onADDismissed")
        handleCallback()
        adStateListener?.onDismiss()
    }

    override fun onADExposure() {
        logger.d("TencentSplashAd onADExposure")
    }

    override fun onADLoaded(expireTimestamp: Long) {
    }

    override fun onADPresent() {
        logger.d("TencentSplashAd onADPresent")
        // From here on, leaving the page defers the end of the splash to the next resume instead
        // of ending it.
        showRequested = true
        saveDisplayTime()
        adStateListener?.onShow()
    }

    override fun onADTick(millisUntilFinished: Long) {
    }

    override fun onNoAD(error: AdError?) {
        logger.d("TencentSplashAd onNoAD：${error?.errorCode}, ${error?.errorMsg}")
        handleCallback()
        adStateListener?.onLoadFail()
        //以下错误则认为已展示成功
        val stopErrors = arrayOf("102006", "100135", "100133", "106001", "107041", "112001", "107000")
        if (error != null) {
            for (code in stopErrors) {
                if (error.errorMsg?.contains(code) == true) {
                    saveDisplayTime()
                    logger.d("TencentSplashAd 不能重试的错误，当作已显示")
                    break
                }
            }
        }
    }
}
