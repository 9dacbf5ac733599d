/*
 * Loads one rewarded video and shows it as soon as it arrives, with a loading dialog and a timeout
 * task running meanwhile. loadAd creates the SDK object with this as listener, starts the request,
 * shows the dialog and starts the timeout. onADLoad shows the ad, onADShow cancels the timeout,
 * and onReward or onVideoComplete sets the inherited reward flag. onADClose then reports finish or
 * abort on the UI thread, while onError reports a load failure once, guarded by the inherited
 * isFailed flag.
 */
package com.github.ad.tencent

import android.app.Activity

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.ILoadingDialog
import cn.wandersnail.router.ad.RewardVideoAd

import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

internal class TencentRewardVideoAd(account: AdAccount,
                                    activity: Activity,
                                    loadDialog: ILoadingDialog,
                                    callback: RewardVideoAd.Callback,
                                    logger: AdLogger) : RewardVideoAd(account, activity, loadDialog, callback, logger), RewardVideoADListener {
    private var rewardVideoAd: RewardVideoAD? = null

    override fun loadAd(vertical: Boolean) {
        if (weakActivity.get() != null) {
            // Any exception while creating or starting the request closes the dialog and reports
            // the failure to both callback and adStateListener.
            try {
                rewardVideoAd = RewardVideoAD(weakActivity.get()!!, account.getRewardVideoCodeId(0), this, true)
                rewardVideoAd!!.loadAD()
                // The timeout starts after loadAD returns and is cancelled only in onADShow or
                // onError.
                loadDialog.show()
                startTimeoutTask()
                logger.d("开始请求激励视频广告")
            } catch (e: Exception) {
                loadDialog.dismiss()
                callback.onLoadFail(this)
                adStateListener?.onLoadFail()
            }
        }
    }

    override fun onActivityResume() {

    }

    override fun onActivityStop() {

    }

    override fun destroy() {

    }

    override fun onADLoad() {
        logger.d("TencentRewardVideoAd onADLoad：eCPMLevel = ${rewardVideoAd?.getECPMLevel()}，ECPM = ${rewardVideoAd?.ecpm}")
        loadDialog.dismiss()
        // The ad is shown right after loading; if the activity is gone it stays unshown, and the
        // dialog is already closed.
        if (weakActivity.get() != null) {
            rewardVideoAd?.showAD()
        }
    }

    override fun onVideoCached() {
        logger.d("TencentRewardVideoAd onVideoCached")
        loadDialog.dismiss()
    }

    override fun onADShow() {
        logger.d("TencentRewardVideoAd onADShow")
        loadDialog.dismiss()
        cancelTimeoutTask()
        adStateListener?.onShow()
    }

    override fun onADExpose() {
        logger.d("TencentRewardVideoAd onADExpose")
    }

    override fun onReward(map: Map<String, Any>?) {
        logger.d("TencentRewardVideoAd onReward")
        // Either this or onVideoComplete marks the reward, and onADClose reads the flag.
        reward = true
    }

    override fun onADClick() {
        logger.d("TencentRewardVideoAd onADClick")
        adStateListener?.onClicked()
    }

    override fun onVideoComplete() {
        logger.d("TencentRewardVideoAd onVideoComplete")
        reward = true
    }

    override fun onADClose() {
        logger.d("TencentRewardVideoAd onADClose")
        loadDialog.dismiss()
        // Once an error has been reported, closing reports nothing more.
        if (isFailed) {
            return
        }
        adStateListener?.onDismiss()
        // For example, onVideoComplete followed by onADClose gives onFinish and a saved display
        // time. Closing before either reward callback gives onAbort and saves no display time.
        if (reward) {
            weakActivity.get()?.runOnUiThread {
                callback.onFinish(this)
                saveDisplayTime()
            }
        } else {
            weakActivity.get()?.runOnUiThread { callback.onAbort(this) }
        }
    }

    override fun onError(adError: AdError?) {
        logger.d("TencentRewardVideoAd onError: ${adError?.errorCode}, ${adError?.errorMsg}")
        loadDialog.dismiss()
        cancelTimeoutTask()
        if (adError != null) {
            val errors = arrayOf("102006", "100135", "100133", "106001", "107041", "112001", "107000")
            for (error in errors) {
                // Substring match against the listed codes; the first hit saves the display time
                // and ends the loop.
                if (adError.errorMsg?.contains(error) == true) {
                    saveDisplayTime()
                    logger.d("TencentSplashAd 不能重试的错误，当作已显示")
                    break
                }
            }
        }
        // isFailed lets callback.onLoadFail fire at most once across repeated errors, while
        // adStateListener is notified each time. With no activity, neither is notified.
        if (weakActivity.get() != null) {
            if (!isFailed) {
                callback.onLoadFail(this)
            }
            isFailed = true
            adStateListener?.onLoadFail()
        }
    }
}
