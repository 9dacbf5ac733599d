/*
 * Implements a banner ad by owning a UnifiedBannerView and acting as its listener. Each load
 * destroys and removes the previous view, builds a new one from the account's first banner code
 * id, and adds it to the container at full screen width before loading. SDK callbacks set
 * loadFailed, record display time through saveDisplayTime, and pass events on to adStateListener.
 * Errors whose message contains one of the listed codes are recorded as shown.
 */
package com.github.ad.tencent

import android.app.Activity
import android.graphics.Point
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.BannerAd
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt

class TencentBannerAd(account: AdAccount, activity: Activity, container: ViewGroup, logger: AdLogger) :
    BannerAd(account, activity, container, logger), UnifiedBannerADListener {
    /**
     * Replaced on every load and set to null by destroy.
     */
    private var bannerView: UnifiedBannerView? = null
    /**
     * Set by onNoAD and cleared by onADReceive; isLoadFailed returns it.
     */
    private var loadFailed = false

    private fun createLayoutParams(): FrameLayout.LayoutParams {
        //宽高比是6.4
        val point = Point()
        // The !! relies on the activity still being alive; load checks this before calling here.
        weakActivity.get()!!.windowManager.defaultDisplay.getSize(point)
        // Height is width divided by 6.4 and rounded, e.g. 1080 px wide gives 168.75, so 169 px.
        return FrameLayout.LayoutParams(point.x, (point.x / 6.4f).roundToInt())
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
    }

    override fun isLoadFailed() = loadFailed

    override fun load() {
        // The activity is held weakly; once it is gone, nothing is loaded.
        if(weakActivity.get() == null){
            return
        }
        //每次加载都重新创建广告视图
        bannerView?.destroy()
        container.removeView(bannerView)
        // Passing this as listener sends the SDK callbacks to the methods below.
        bannerView = UnifiedBannerView(weakActivity.get(), account.getBannerCodeId(0), this).apply {
            //设置广告轮播时间
            setRefresh(45)
        }
        container.addView(bannerView, createLayoutParams())
        bannerView!!.loadAD()
    }

    override fun onADClicked() {
        //广告点击时手动上报事件
        adStateListener?.onClicked()
    }

    override fun onADCloseOverlay() {
        logger.d("TencentBannerAd onADCloseOverlay")
    }

    override fun onADClosed() {
        //关闭时将广告视图从容器中移除
        if(bannerView != null){
            container.removeView(bannerView)
        }
        // Closing counts as a display for the saved time, just like a received ad.
        saveDisplayTime()
        adStateListener?.onDismiss()
    }

    override fun onADExposure() {
        logger.d("TencentBannerAd onADExposure")
    }

    override fun onADLeftApplication() {
    }

    override fun onADOpenOverlay() {
        logger.d("TencentBannerAd onADOpenOverlay")
    }

    override fun onADReceive() {
        logger.d("TencentBannerAd onADReceive：eCPMLevel = ${bannerView?.getECPMLevel()}，ECPM = ${bannerView?.getECPM()}")
        // A received ad clears any earlier failure before the listener hears onShow.
        loadFailed = false
        saveDisplayTime()
        adStateListener?.onShow()
    }

    override fun onActivityResume() {
    }

    override fun onActivityStop() {
    }

    override fun onNoAD(e: AdError?) {
        logger.d("TencentBannerAd onNoAD：${e?.errorCode}, ${e?.errorMsg}")
        loadFailed = true
        // The listener is told about the failure before the codes are checked, so it hears
        // onLoadFail even for errors then recorded as shown.
        adStateListener?.onLoadFail()
        if (e != null) {
            // Codes are searched as substrings of errorMsg, not compared with errorCode; the first
            // match saves the display time and ends the loop.
            val ignoreErrorCode = arrayOf("102006", "100135", "100133", "106001", "107041", "112001", "107000")
            for (c in ignoreErrorCode) {
                if (e.errorMsg?.contains(c) == true) {
                    //不会重试
                    saveDisplayTime()
                    logger.d("TencentSplashAd 不能重试的错误，当作已显示")
                    return
                }
            }
        }
    }
}
