/*
 * Base for reward video ads that can arm a 10-second main-thread timeout; when it fires, the
 * loading dialog is dismissed, the activity reference is dropped and onLoadFail is reported at
 * most once, guarded by isFailed. startTimeoutTask and cancelTimeoutTask let subclasses arm and
 * disarm it.
 */
package cn.wandersnail.router.ad

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

abstract class RewardVideoAd(
    account: AdAccount,
    activity: Activity,
    protected val loadDialog: ILoadingDialog,
    protected val callback: Callback,
    logger: AdLogger
) : BaseAd(account, logger) {
    protected val weakActivity = WeakReference(activity)
    /**
     * The application context outlives the activity, which is only held weakly.
     */
    protected val context: Context = activity.applicationContext
    protected var isFailed = false
    protected var reward = false
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            loadDialog.dismiss()
            weakActivity.clear()
            // A failure already flagged through isFailed suppresses a second onLoadFail.
            if (!isFailed) {
                callback.onLoadFail(this@RewardVideoAd)
            }
            isFailed = true
        }
    }

    interface Callback {
        /**
         * 加载失败，或者超时
         */
        fun onLoadFail(ad: RewardVideoAd)

        /**
         * 看完视频领取得奖励
         */
        fun onFinish(ad: RewardVideoAd)

        /**
         * 放弃领取奖励
         */
        fun onAbort(ad: RewardVideoAd)
    }

    protected fun saveDisplayTime() {
        ShowHistory.setDisplayTime(account.id!!, "reward_video", System.currentTimeMillis())
    }

    protected fun cancelTimeoutTask() {
        handler.removeCallbacks(timeoutRunnable)
    }

    protected fun startTimeoutTask() {
        // Calling this twice without cancelling queues the same runnable twice; removeCallbacks
        // clears both.
        handler.postDelayed(timeoutRunnable, 10000)
    }

    abstract fun loadAd(vertical: Boolean)
}
