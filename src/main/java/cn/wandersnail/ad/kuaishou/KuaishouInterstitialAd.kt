/*
 * Shows one interstitial by choosing either a full-screen video slot or a normal interstitial slot
 * from the account, loading it through KsAdSDK's load manager, and showing the first ad returned
 * on the held activity. doShow picks and parses the slot ID, then hands off to
 * loadFullScreenVideoAd or loadInterstitialAd. Each load listener reports to adStateListener:
 * onLoadFail on errors or empty results, and onShow, onClicked and onDismiss as the ad runs.
 * saveDisplayTime is called when the ad starts showing. A click clears weakActivity, and doShow
 * may set the inherited fullScreen flag to false. Both changes stay in effect for later calls on
 * the same object.
 */
package cn.wandersnail.ad.kuaishou

import android.app.Activity
import android.content.res.Configuration
import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.InstlAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig

class KuaishouInterstitialAd(
        adAccount: AdAccount, activity: Activity, 
        logger: AdLogger
) : InstlAd(adAccount, activity, logger) {
    
    override fun destroy() {
        
    }

    override fun onActivityStop() {

    }

    override fun onActivityResume() {

    }

    /**
     * If the activity has already been collected, nothing is loaded and no listener is called.
     */
    override fun doShow(vertical: Boolean) {
        if (weakActivity.get() != null) {
            // Index 1 is the full-screen slot and index 0 the normal one. For example, with
            // fullScreen true, a full-screen ID of "" and a normal ID of "123", the ad loads "123"
            // as an interstitial and fullScreen becomes false.
            var codeId = account.getInstCodeId(1)
            val normalCodeId = account.getInstCodeId(0)
            //如果优先要全屏，但没有填全屏的广告ID，或者直接没填全屏的广告ID，只能开普通广告
            if (!fullScreen || codeId.isNullOrEmpty()) {
                //如果运行到这里，普通广告的ID为空，就得退出
                if (normalCodeId.isNullOrEmpty()) {
                    logger.e("KuaiShouInstlAd 没有合适的广告位ID")
                    adStateListener?.onLoadFail()
                    return
                }
                codeId = normalCodeId
                // The fallback is written back to the inherited flag, so later doShow calls on
                // this object also take the interstitial path.
                fullScreen = false
            }
            logger.d("KuaiShouInstlAd 加载广告位：$codeId")
            // codeId is never null or empty at this point, so the catch only handles values that
            // are not numbers, such as "12a", which make toLong throw.
            val posId: Long
            try {
                posId = codeId!!.toLong()
            } catch (e: Exception) {
                logger.e("KuaiShouInstlAd 广告位ID错误")
                adStateListener?.onLoadFail()
                return
            }
            // Only the full-screen scene carries a screen orientation; the interstitial scene is
            // built from the slot ID alone.
            if (fullScreen) {
                val scene = KsScene.Builder(posId)
                        .screenOrientation(if (vertical) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE)
                        .build()
                loadFullScreenVideoAd(scene, vertical)
            } else {
                val scene = KsScene.Builder(posId)
                        .build()
                loadInterstitialAd(scene)
            }
        }
    }
    
    private fun loadInterstitialAd(scene: KsScene) {
        // Loading runs asynchronously; the result comes back only through this listener.
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) {
                logger.d("KuaiShouInstlAd onError: $code, $msg")
                adStateListener?.onLoadFail()
            }

            override fun onRequestResult(adNumber: Int) {
                logger.d("KuaiShouInstlAd onRequestResult：$adNumber")
            }

            // Only the first ad in the list is shown and any others are ignored. If the activity
            // is gone by now, the method returns without calling any listener.
            override fun onInterstitialAdLoad(list: MutableList<KsInterstitialAd>?) {
                logger.d("KuaiShouInstlAd onInterstitialAdLoad size: ${list?.size}")
                if (!list.isNullOrEmpty()) {
                    val ad = list[0]
                    val activity = weakActivity.get() ?: return
                    // Interstitials play with the sound muted.
                    val videoPlayConfig = KsVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .build()
                    ad.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            logger.d("KuaiShouInstlAd onAdClicked")
                            // Clearing the weak reference means any later doShow on this object
                            // returns at once.
                            weakActivity.clear()
                            adStateListener?.onClicked()
                        }

                        // Display time is saved and onShow reported only when the SDK confirms the
                        // ad is showing, not when it loads.
                        override fun onAdShow() {
                            logger.d("KuaiShouInstlAd onAdShow，ECPM = ${ad.ecpm}")
                            saveDisplayTime()
                            adStateListener?.onShow()
                        }

                        // For interstitials, onAdClosed is the dismiss signal; onPageDismiss below
                        // only logs.
                        override fun onAdClosed() {
                            logger.d("KuaiShouInstlAd onAdClosed")
                            adStateListener?.onDismiss()
                        }

                        override fun onPageDismiss() {
                            logger.d("KuaiShouInstlAd onPageDismiss")
                        }

                        override fun onVideoPlayError(code: Int, extra: Int) {
                            logger.d("KuaiShouInstlAd onVideoPlayError：$code，$extra")
                        }

                        override fun onVideoPlayStart() {
                            logger.d("KuaiShouInstlAd onVideoPlayStart")
                        }

                        override fun onVideoPlayEnd() {
                            logger.d("KuaiShouInstlAd onVideoPlayEnd")
                        }

                        override fun onSkippedAd() {
                            logger.d("KuaiShouInstlAd onSkippedAd")
                        }
                    })
                    ad.showInterstitialAd(activity, videoPlayConfig)
                } else {
                    logger.d("KuaiShouInstlAd 没有广告数据")
                    adStateListener?.onLoadFail()
                }
            }
        })
    }
    
    private fun loadFullScreenVideoAd(scene: KsScene, vertical: Boolean) {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, object : KsLoadManager.FullScreenVideoAdListener {
            // onLoadFail fires before the display time is saved for code 40003.
            override fun onError(code: Int, msg: String?) {
                logger.d("KuaiShouInstlAd onError: $code, $msg")
                adStateListener?.onLoadFail()
                //错误码40003时也记录展示时间
                if (code == 40003) {
                    saveDisplayTime()
                }
            }

            override fun onRequestResult(adNumber: Int) {
                logger.d("KuaiShouInstlAd onRequestResult：$adNumber")
            }

            override fun onFullScreenVideoAdLoad(list: MutableList<KsFullScreenVideoAd>?) {
                logger.d("KuaiShouInstlAd onFullScreenVideoAdLoad size: ${list?.size}")
                if (!list.isNullOrEmpty()) {
                    val ad = list[0]
                    val activity = weakActivity.get() ?: return
                    // Plays in landscape whenever vertical is false, and unlike the interstitial
                    // path, sound is on.
                    val videoPlayConfig = KsVideoPlayConfig.Builder()
                            .showLandscape(!vertical)
                            .videoSoundEnable(true)
                            .build()
                    // An ad that loaded but is not enabled counts as a load failure.
                    if (ad.isAdEnable) {
                        ad.setFullScreenVideoAdInteractionListener(object : KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdClicked() {
                                logger.d("KuaiShouInstlAd onAdClicked")
                                weakActivity.clear()
                                adStateListener?.onClicked()
                            }

                            // For full-screen video, onPageDismiss is the dismiss signal, unlike
                            // the interstitial path, which uses onAdClosed.
                            override fun onPageDismiss() {
                                logger.d("KuaiShouInstlAd onPageDismiss")
                                adStateListener?.onDismiss()
                            }

                            override fun onVideoPlayError(code: Int, extra: Int) {
                                logger.d("KuaiShouInstlAd onVideoPlayError：$code，$extra")
                            }

                            // No separate show callback is used here: video start counts as the
                            // show, so display time and onShow are recorded here.
                            override fun onVideoPlayStart() {
                                logger.d("KuaiShouInstlAd onVideoPlayStart，ECPM = ${ad.ecpm}")
                                saveDisplayTime()
                                adStateListener?.onShow()
                            }

                            override fun onVideoPlayEnd() {
                                logger.d("KuaiShouInstlAd onVideoPlayEnd")
                            }

                            override fun onSkippedVideo() {
                                logger.d("KuaiShouInstlAd onSkippedVideo")
                            }
                        })
                        ad.showFullScreenVideoAd(activity, videoPlayConfig)
                    } else {
                        logger.d("KuaiShouInstlAd 广告不可用")
                        adStateListener?.onLoadFail()
                    }
                } else {
                    logger.d("KuaiShouInstlAd 没有广告数据")
                    adStateListener?.onLoadFail()
                }
            }
        })
    }
}
