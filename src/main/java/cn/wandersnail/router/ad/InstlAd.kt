/*
 * Base for Instl ads: show stores the full-screen choice in a field and passes orientation to the
 * subclass's doShow, while saveDisplayTime stamps the "instl" key.
 */
package cn.wandersnail.router.ad

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 插屏广告
 */
abstract class InstlAd(
    account: AdAccount,
    activity: Activity, logger: AdLogger
) : BaseAd(account, logger) {
    protected var fullScreen = false
    protected val weakActivity = WeakReference(activity)

    protected abstract fun doShow(vertical: Boolean)

    protected fun saveDisplayTime() {
        ShowHistory.setDisplayTime(account.id!!, "instl", System.currentTimeMillis())
    }

    fun show(fullScreen: Boolean, vertical: Boolean) {
        // Set before doShow so the subclass can read it.
        this.fullScreen = fullScreen
        doShow(vertical)
    }
}
