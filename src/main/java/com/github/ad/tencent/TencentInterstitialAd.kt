/*
 * Loads and shows one interstitial ad through the SDK's UnifiedInterstitialAD, with this object as
 * both load listener and video listener. doShow picks a code ID, sets the full-screen mode and
 * starts the load. The SDK then calls onRenderSuccess, which shows the ad in the mode doShow
 * chose. Later callbacks (open, click, close, failure) are forwarded to adStateListener. The
 * interstitialAd field and the inherited fullScreen flag are shared between doShow and the
 * callbacks, so doShow must run before any callback can act on the ad.
 */
package com.github.ad.tencent

import android.app.Activity

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.InstlAd

import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError

internal class TencentInterstitialAd(account: AdAccount, activity: Activity, logger: AdLogger) : InstlAd(account, activity, logger), UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    /**
     * Created in doShow and read by the callbacks; it is null before the first load and after
     * destroy, which is why the callbacks reach it through safe calls.
     */
    private var interstitialAd: UnifiedInterstitialAD? = null

    override fun destroy() {
        interstitialAd?.destroy()
        // Dropping the reference makes later safe-call uses, such as close() in onADClicked, do
        // nothing.
        interstitialAd = null
    }

    override fun onActivityResume() {
    }

    override fun onActivityStop() {
    }

    override fun doShow(vertical: Boolean) {
        // When the activity has been collected nothing is loaded and no failure is reported.
        if (weakActivity.get() != null) {
            // Index 1 is used only for full-screen loads and index 0 for normal ones.
            var codeId = account.getInstCodeId(1)
            val singleCodeId = account.getInstCodeId(0)
            // Falls back to index 0 when full screen was not requested or index 1 is empty. For
            // example, fullScreen = true with an empty index-1 ID and a set index-0 ID loads index
            // 0 and clears fullScreen, so onRenderSuccess calls show() instead of
            // showFullScreenAD().
            if (!fullScreen || codeId.isNullOrEmpty()) {
                if (singleCodeId.isNullOrEmpty()) {
                    logger.e("TencentInstlAd 没有合适的广告位ID")
                    // With neither ID usable, the failure is reported at once and no SDK object is
                    // created.
                    adStateListener?.onLoadFail()
                    return
                } else {
                    fullScreen = false
                    codeId = singleCodeId
                }
            }
            logger.d("TencentInstlAd 加载广告位：$codeId")
            // Passing this as listener routes every load, render and click result into the
            // callbacks below.
            interstitialAd = UnifiedInterstitialAD(weakActivity.get(), codeId, this)
            interstitialAd!!.setVideoOption(VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build())
            // The show call in onRenderSuccess reads the same flag, so the load mode and the show
            // mode always match.
            if (fullScreen) {
                interstitialAd!!.loadFullScreenAD()
            } else {
                interstitialAd!!.loadAD()
            }
        }
    }

    // ================UnifiedInterstitialMediaListener BEGIN==========================================================
    override fun onVideoInit() {
        logger.d("TencentInstlAd onVideoInit")
    }

    override fun onVideoPageOpen() {
        logger.d("TencentInstlAd onVideoPageOpen")
    }

    override fun onVideoPageClose() {
        logger.d("TencentInstlAd onVideoPageClose")
    }

    override fun onVideoLoading() {
        logger.d("TencentInstlAd onVideoLoading")
    }

    override fun onVideoReady(videoDuration: Long) {
        logger.d("TencentInstlAd onVideoReady")
    }

    override fun onVideoStart() {
        logger.d("TencentInstlAd onVideoStart")
    }

    override fun onVideoPause() {
        logger.d("TencentInstlAd onVideoPause")
    }

    override fun onVideoComplete() {
        logger.d("TencentInstlAd onVideoComplete")
    }

    override fun onVideoError(adError: AdError?) {
        logger.d("TencentInstlAd onVideoError：" + adError?.errorMsg)
    }

    override fun onVideoCached() {
        logger.d("TencentInstlAd onVideoCached")
    }

    // ================UnifiedInterstitialMediaListener END============================================================

    // ================UnifiedInterstitialADListener BEGIN==========================================================
    override fun onADClicked() {
        logger.d("TencentInstlAd onADClicked")
        // Closes the ad and clears the weak activity reference before reporting the click. After
        // the clear, doShow and onRenderSuccess find no activity and do nothing for this instance.
        interstitialAd?.close()
        weakActivity.clear()
        adStateListener?.onClicked()
    }

    override fun onADLeftApplication() {
        logger.d("TencentInstlAd onADLeftApplication")
    }

    override fun onADOpened() {
        logger.d("TencentInstlAd onADOpened")
        // Display time is saved when the ad opens, not when it is received or rendered.
        saveDisplayTime()
        adStateListener?.onShow()
    }

    override fun onADExposure() {
        logger.d("TencentInstlAd onADExposure")
    }

    override fun onADReceive() {
        logger.d("TencentInstlAd onADReceive：eCPMLevel = ${interstitialAd?.getECPMLevel()}，ECPM = ${interstitialAd?.ecpm}")
    }

    override fun onNoAD(adError: AdError?) {
        logger.d("TencentInstlAd onNoAD：" + adError?.errorCode + ", ${adError?.errorMsg}")
        // The failure is reported first; the loop below only decides whether to also save a
        // display time.
        adStateListener?.onLoadFail()
        //以下错误则认为已展示成功
        val stopErrors = arrayOf("102006", "100135", "100133", "106001", "107041", "112001", "107000")
        // Matching is by substring of the message. A message containing 107000, for example, saves
        // the display time once and stops the loop; a null error or an unlisted code leaves it
        // unchanged.
        if (adError != null) {
            for (error in stopErrors) {
                if (adError.errorMsg?.contains(error) == true) {
                    saveDisplayTime()
                    logger.d("TencentSplashAd 不能重试的错误，当作已显示")
                    break
                }
            }
        }
    }

    override fun onRenderFail() {
        logger.d("TencentInstlAd onRenderFail")
        // A render failure is reported as a load failure and saves no display time.
        adStateListener?.onLoadFail()
    }

    override fun onRenderSuccess() {
        logger.d("TencentInstlAd onRenderSuccess")
        val activity = weakActivity.get()
        // Without an activity, nothing is shown and no failure is reported.
        if (activity != null) {
            //视频插屏设置视频播放监听
            if (interstitialAd?.adPatternType == 2) {
                interstitialAd!!.setMediaListener(this)
            }
            // Reads fullScreen as possibly reset by the fallback in doShow.
            if (fullScreen) {
                interstitialAd?.showFullScreenAD(activity)
            } else {
                interstitialAd?.show()
            }
        }
    }

    override fun onADClosed() {
        logger.d("TencentInstlAd onADClosed")
        adStateListener?.onDismiss()
    }
    // ================UnifiedInterstitialADListener END============================================================
}
