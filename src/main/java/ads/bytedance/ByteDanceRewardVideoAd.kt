/*
 * Requests one reward video ad sized to the full screen, plays it as soon as the SDK reports it
 * cached, and turns the SDK's callbacks into the outcomes of RewardVideoAd.Callback. loadAd shows
 * the loading dialog and starts a timeout task after sending the request. onAdShow cancels the
 * task, and each load, show, error or close path dismisses the dialog. Two inherited flags carry
 * state between callbacks: isFailed lets only the first failure be reported and blocks the close
 * outcome, and reward, set by onRewardVerify, decides at close between onFinish and onAbort.
 */
package ads.bytedance

import android.app.Activity

import cn.wandersnail.router.ad.AdAccount
import cn.wandersnail.router.ad.AdLogger
import cn.wandersnail.router.ad.ILoadingDialog
import cn.wandersnail.router.ad.RewardVideoAd

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * 穿山甲激励视频广告  
 */
class ByteDanceRewardVideoAd(
    account: AdAccount,
    activity: Activity,
    loadDialog: ILoadingDialog,
    callback: RewardVideoAd.Callback,
    logger: AdLogger
) : RewardVideoAd(account, activity, loadDialog, callback, logger),
    TTAdNative.RewardVideoAdListener,
    TTRewardVideoAd.RewardAdInteractionListener, TTAppDownloadListener {
    /**
     * The permission request runs once, while the object is built and before the native instance
     * is created from the application context.
     */
    private val adNative: TTAdNative = TTAdSdk.getAdManager().run {
        // 请求权限
        requestPermissionIfNecessary(activity)
        createAdNative(activity.applicationContext)
    }

    override fun destroy() {
        // no op 
    }

    override fun loadAd(vertical: Boolean) {
        // With the activity gone, nothing is requested, no dialog appears and no callback fires.
        val activity = weakActivity.get() ?: return
        try {
            val displayMetrics = activity.resources.displayMetrics
            val width = displayMetrics.widthPixels.toFloat()
            val density = displayMetrics.density
            // Both sizes are screen pixels turned into dp. For example, 2340×1080 px at density
            // 3.0 gives `heightDp` 780.5 and `widthDp` 360.5.
            val heightDp = displayMetrics.heightPixels / density + 0.5f
            val widthDp = width / density + 0.5f
            
            // 构建AdSlot
            val adSlot = AdSlot.Builder()
                .setCodeId(account.getRewardVideoCodeId(0))
                .setSupportDeepLink(true)
                .setRewardName("金币")
                .setRewardAmount(1)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setUserID("user123")
                .setOrientation(1)
                .build()
            adNative.loadRewardVideoAd(adSlot, this)
            // The dialog and timeout start only after the request call returns. If anything in the
            // try block throws, the dialog is dismissed and the failure goes straight to the
            // callback.
            loadDialog.show()
            startTimeoutTask()
            logger.d("开始请求激励视频广告")
        } catch (e: Exception) {
            loadDialog.dismiss()
            callback.onLoadFail(this)
        }
    }

    override fun onActivityResume() {

    }

    override fun onActivityStop() {

    }

    override fun onAdClose() {
        // 当广告关闭时触发
        logger.d("ByteDanceRewardVideoAd onAdClose")
        loadDialog.dismiss()
        adStateListener?.onDismiss()
        // After a failure, closing still dismisses the dialog and notifies adStateListener, but
        // reports neither onFinish nor onAbort.
        if (isFailed) {
            return
        }
        // reward holds the last value onRewardVerify set, so a close with no positive verification
        // ends in onAbort.
        if (reward) {
            // Both outcomes are posted to the UI thread. The display time is saved only for a
            // rewarded close. If the activity is gone, neither outcome is reported.
            weakActivity.get()?.runOnUiThread {
                callback.onFinish(this)
                saveDisplayTime()
            } ?: return
        } else {
            weakActivity.get()?.runOnUiThread {
                callback.onAbort(this)
            } ?: return
        }
    }

    override fun onAdShow() {
        logger.d("ByteDanceRewardVideoAd onAdShow")
        loadDialog.dismiss()
        // Once the ad is on screen, the timeout task is cancelled so it cannot fire on an ad that
        // did load.
        cancelTimeoutTask()
        adStateListener?.onShow()
    }

    override fun onAdVideoBarClick() {
        logger.d("ByteDanceRewardVideoAd onAdVideoBarClick")
        adStateListener?.onClicked()
    }

    override fun onDownloadActive(
        totalBytes: Long,
        currBytes: Long,
        fileName: String?,
        appName: String?
    ) {
        // APP 下载的进度变化回调
    }

    override fun onDownloadFailed(
        totalBytes: Long, currBytes: Long, fileName: String?, appName: String?
    ) {
        // APP 下载失败回调。
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        // APP 下载完成回调。
    }

    override fun onDownloadPaused(
        totalBytes: Long, currBytes: Long, fileName: String?, appName: String?
    ) {
        // APP 下载暂停回调。
    }

    override fun onError(code: Int, message: String?) {
        // 广告出错的回调
        logger.d("ByteDanceRewardVideoAd onPlayedError: $code, $message")
        loadDialog.dismiss()
        // Only the first error reaches callback.onLoadFail, but adStateListener.onLoadFail fires
        // on every error.
        if (!isFailed) {
            callback.onLoadFail(this)
        }
        isFailed = true
        adStateListener?.onLoadFail()
        cancelTimeoutTask()
    }

    override fun onIdle() {
        // APP 下载未开始时回调。
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        // APP 安装完成回调。
    }

    override fun onRewardVerify(
        rewardVerify: Boolean, rewardAmount: Int, rewardName: String?,
        errCode: Int, errMsg: String?
    ) {
        // 奖励验证结果
        logger.d("ByteDanceRewardVideoAd onRewardVerify: $rewardVerify, $rewardAmount, $rewardName, $errCode, $errMsg")
        reward = rewardVerify
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        logger.d("ByteDanceRewardVideoAd onRewardVideoAdLoad")
        // Loading only dismisses the dialog; playback waits for the cached callback below.
        loadDialog.dismiss()
    }

    /**
     * This overload does nothing; playback starts only from the overload that receives the ad.
     */
    override fun onRewardVideoCached() {
        
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
        logger.d("ByteDanceRewardVideoAd onRewardVideoCached")
        loadDialog.dismiss()
        // The interaction and download listeners are set before showRewardVideoAd, so the show,
        // reward and close callbacks reach this object.
        if (weakActivity.get() != null && ad != null) {
            // 激励视频广告加载完毕，展示广告
            ad.setRewardAdInteractionListener(this)
            ad.setDownloadListener(this)
            ad.showRewardVideoAd(weakActivity.get(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes")
        }
    }

    override fun onSkippedVideo() {
        // 在播放页点击了跳过
        logger.d("ByteDanceRewardVideoAd onSkippedVideo")
    }

    override fun onVideoComplete() {
        logger.d("ByteDanceRewardVideoAd onVideoComplete")
    }

    override fun onVideoError() {
        // Unlike onError, this path neither cancels the timeout task nor notifies adStateListener.
        logger.d("ByteDanceRewardVideoAd onVideoError")
        if (weakActivity.get() != null) {
            // `isFailed` stops repeated video errors from reporting load failure more than once. It
            // is set only while the activity is alive.
            if (!isFailed) {
                callback.onLoadFail(this)
            }
            isFailed = true
        }
        loadDialog.dismiss()
    }
}
