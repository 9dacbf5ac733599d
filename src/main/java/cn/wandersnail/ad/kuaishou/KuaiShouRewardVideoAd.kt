/*
 * Loads one Kuaishou rewarded video for the account's slot and plays it as soon as it loads.
 * loadAd parses the slot id, then starts the timeout task, shows the loading dialog and sends the
 * SDK request. The load listener takes the first ad, attaches an interaction listener and shows it
 * at once. failLoad sets isFailed, and onRewardVerify sets reward. When the page is dismissed,
 * both flags decide whether onFinish, onAbort or nothing is reported.
 */
package cn.wandersnail.ad.kuaishou

import android.app.Activity
import android.content.res.Configuration

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.ILoadingDialog
import cn.wandersnail.router.ad.RewardVideoAd

import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig

class KuaiShouRewardVideoAd(account: AdAccount, activity: Activity, loadDialog: ILoadingDialog, callback: RewardVideoAd.Callback, logger: AdLogger) : RewardVideoAd(account, activity, loadDialog, callback, logger) {
    /**
     * 加载失败处理：取消超时任务，仅首次失败时回调onLoadFail
     */
    private fun failLoad() {
        // This is also reached from the id-parsing catch in loadAd, before startTimeoutTask has
        // run.
        cancelTimeoutTask()
        // When the activity is gone, nothing is reported and isFailed is left unchanged.
        if (weakActivity.get() != null) {
            // isFailed is never cleared in this class, so callback.onLoadFail fires at most once
            // per instance, while adStateListener hears every failure.
            if (!isFailed) {
                callback.onLoadFail(this)
            }
            isFailed = true
            adStateListener?.onLoadFail()
        }
    }

    override fun loadAd(vertical: Boolean) {
        weakActivity.get() ?: return
        val codeId: Long
        val orientation: Int
        try {
            // A null id (via !!) or a non-numeric one throws here. The failure is reported like a
            // load error, and no timeout is started.
            codeId = account.getRewardVideoCodeId(0)!!.toLong()
            // vertical = true gives portrait and false gives landscape; the play config below uses
            // the same flag.
            orientation = if (vertical) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        } catch (e: Exception) {
            logger.e("KuaiShouRewardVideoAd 广告位ID错误")
            failLoad()
            return
        }
        // The timeout starts only once a valid id exists, so a bad id never leaves a timeout
        // running.
        startTimeoutTask()
        loadDialog.show()
        logger.d("开始请求激励视频广告，ID = $codeId")
        val scene = KsScene.Builder(codeId).screenOrientation(orientation).build()
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                loadDialog.dismiss()
                logger.d("KuaiShouRewardVideoAd onError: $code, $msg")
                // failLoad runs first, so the failure is reported even when the display time is
                // also saved below.
                failLoad()
                //错误码40003时同样记录展示时间
                if (code == 40003) {
                    saveDisplayTime()
                }
            }

            override fun onRequestResult(code: Int) {
                logger.d("KuaiShouRewardVideoAd onRequestResult：$code")
            }

            // Only list[0] is used; any further ads in the list are ignored.
            override fun onRewardVideoAdLoad(list: MutableList<KsRewardVideoAd>?) {
                loadDialog.dismiss()
                logger.d("KuaiShouRewardVideoAd onRewardVideoAdLoad size: ${list?.size}")
                if (list.isNullOrEmpty()) {
                    logger.d("KuaiShouRewardVideoAd 没有广告数据")
                    failLoad()
                } else {
                    // If the activity is gone at this point, nothing is shown and no failure is
                    // reported; the dialog was already dismissed above.
                    val act = weakActivity.get() ?: return
                    val rewardVideoAd = list[0]
                    // The SDK list is a platform type, so its element is checked for null as well
                    // as the list itself.
                    if (rewardVideoAd == null) {
                        logger.d("KuaiShouRewardVideoAd 没有广告数据")
                        failLoad()
                        return
                    }
                    // showLandscape(!vertical) mirrors the orientation passed to the scene.
                    val videoPlayConfig = KsVideoPlayConfig.Builder()
                            .showLandscape(!vertical)
                            .videoSoundEnable(true)
                            .build()
                    // An ad that reports itself disabled is treated as a load failure.
                    if (rewardVideoAd.isAdEnable) {
                        rewardVideoAd.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
                            override fun onAdClicked() {
                                logger.d("KuaiShouRewardVideoAd onAdClicked")
                                adStateListener?.onClicked()
                            }

                            override fun onPageDismiss() {
                                logger.d("KuaiShouRewardVideoAd onPageDismiss")
                                // After a failure, the dismissal reports neither finish nor abort.
                                if (isFailed) {
                                    return
                                }
                                adStateListener?.onDismiss()
                                // reward is true only if onRewardVerify ran before the page
                                // closed. Either outcome is posted to the UI thread, and only a
                                // finish saves the display time again.
                                if (reward) {
                                    (weakActivity.get() ?: return).runOnUiThread {
                                        callback.onFinish(this@KuaiShouRewardVideoAd)
                                        saveDisplayTime()
                                    }
                                } else {
                                    (weakActivity.get() ?: return).runOnUiThread {
                                        callback.onAbort(this@KuaiShouRewardVideoAd)
                                    }
                                }
                            }

                            override fun onRewardVerify() {
                                // This is never reset in this class; it is only read in
                                // onPageDismiss.
                                reward = true
                                logger.d("KuaiShouRewardVideoAd onRewardVerify")
                            }

                            override fun onVideoPlayEnd() {
                                logger.d("KuaiShouRewardVideoAd onVideoPlayEnd")
                            }

                            override fun onVideoPlayError(code: Int, extra: Int) {
                                logger.d("KuaiShouRewardVideoAd onVideoPlayError：$code，$extra")
                            }

                            override fun onVideoPlayStart() {
                                logger.d("KuaiShouRewardVideoAd onVideoPlayStart，ECPM = ${rewardVideoAd.ecpm}")
                                // Playback starting is the point where the timeout stops and the
                                // display time is first recorded.
                                cancelTimeoutTask()
                                saveDisplayTime()
                                adStateListener?.onShow()
                            }
                        })
                        // The ad is shown right from the load callback, with no separate show
                        // step.
                        rewardVideoAd.showRewardVideoAd(act, videoPlayConfig)
                    } else {
                        logger.d("KuaiShouRewardVideoAd 广告不可用")
                        failLoad()
                    }
                }
            }
        })
    }

    /**
     * None of the lifecycle hooks do anything for this ad type.
     */
    override fun onActivityStop() {}

    override fun onActivityResume() {

    }

    override fun destroy() {

    }
}
