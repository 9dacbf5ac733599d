/*
 * Loads one Kuaishou splash ad into the container and drives handleCallback from every outcome: a
 * missing activity, a bad id, a load error, no ad, the ad ending, a skip, or a second resume.
 * After the request is sent, a 5000 ms timeoutRunnable is posted; only onAdShowStart removes it.
 * The resumed flag is shared by onActivityResume and onActivityStop.
 */
package cn.wandersnail.ad.kuaishou

import android.app.Activity
import android.view.ViewGroup

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.SplashAd

import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd

class KuaiShouSplashAd(account: AdAccount, activity: Activity, container: ViewGroup, height: Int, logger: AdLogger) : SplashAd(account, activity, container, height, logger) {
    /**
     * Trace: resume sets true; stop resets to false; the next resume sees false and only sets true
     * again. So onActivityResume calls handleCallback only when two resumes arrive with no stop in
     * between.
     */
    private var resumed = false
    /**
     * This calls handleCallback 5000 ms after requestAd unless onAdShowStart has removed it first.
     */
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            logger.d("KuaiShouSplashAd 加载超时")
            handleCallback()
        }
    }

    override fun onActivityStop() {
        resumed = false
    }

    override fun onActivityResume() {
        if (resumed) {
            handleCallback()
        }
        resumed = true
    }

    override fun destroy() {
        
    }

    override fun requestAd() {
        // With no activity, the callback happens at once: no request is made and no timeout is
        // posted.
        weakActivity.get() ?: let {
            handleCallback()
            return
        }
        val codeId: Long
        try {
            // A null id (via !!) or a non-numeric one lands in the catch, which reports the
            // failure and returns before the timeout is posted.
            codeId = account.getSplashCodeId(0)!!.toLong()
        } catch (e: Exception) {
            logger.e("KuaiShouSplashAd 广告位ID错误")
            adStateListener?.onLoadFail()
            handleCallback()
            return
        }
        // Unlike the rewarded video, no screen orientation is set on this scene.
        val scene = KsScene.Builder(codeId).build()
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, object : KsLoadManager.SplashScreenAdListener {
            override fun onError(code: Int, msg: String?) {
                logger.d("KuaiShouSplashAd onError: $code, $msg")
                // timeoutRunnable stays posted on this path and on the null-ad path below.
                adStateListener?.onLoadFail()
                handleCallback()
                //错误码40003时同样记录展示时间
                if (code == 40003){
                    saveDisplayTime()
                }
            }

            override fun onRequestResult(code: Int) {
                logger.d("KuaiShouSplashAd onRequestResult：$code")
            }

            override fun onSplashScreenAdLoad(ksSplashScreenAd: KsSplashScreenAd?) {
                logger.d("KuaiShouSplashAd onSplashScreenAdLoad")
                if (ksSplashScreenAd == null) {
                    logger.d("KuaiShouSplashAd 没有广告数据")
                    adStateListener?.onLoadFail()
                    handleCallback()
                } else {
                    // If the activity is gone, no view is added and nothing is reported here; the
                    // timeout still runs.
                    val act = weakActivity.get()
                    if (act != null) {
                        val splashView = ksSplashScreenAd.getView(act, object : KsSplashScreenAd.SplashScreenAdInteractionListener {
                            override fun onAdClicked() {
                                logger.d("KuaiShouSplashAd onAdClicked")
                                adStateListener?.onClicked()
                            }

                            override fun onAdShowEnd() {
                                logger.d("KuaiShouSplashAd onAdShowEnd")
                                // Ending and skipping both call handleCallback before onDismiss.
                                handleCallback()
                                adStateListener?.onDismiss()
                            }

                            override fun onAdShowError(code: Int, extra: String?) {
                                logger.d("KuaiShouSplashAd onAdShowError：$code，$extra")
                            }

                            override fun onAdShowStart() {
                                logger.d("KuaiShouSplashAd onAdShowStart：ECPM = ${ksSplashScreenAd.ecpm}")
                                // Only a started show cancels the timeout, so a slow load with a
                                // quick show still counts as shown.
                                handler.removeCallbacks(timeoutRunnable)
                                saveDisplayTime()
                                adStateListener?.onShow()
                            }

                            override fun onSkippedAd() {
                                logger.d("KuaiShouSplashAd onSkippedAd")
                                handleCallback()
                                adStateListener?.onDismiss()
                            }
                        })
                        // The splash view fills the container in both directions.
                        container.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }
            }
        })
        // The delay counts from sending the request, not from when the ad loads.
        handler.postDelayed(timeoutRunnable, 5000)
    }
}
