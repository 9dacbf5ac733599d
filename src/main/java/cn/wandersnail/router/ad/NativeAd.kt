/*
 * Base for native ads of a given width; subclasses load a count of ads, defaulting to one, and
 * show an ad view inside a container, with saveDisplayTime stamping the "native" key.
 */
package cn.wandersnail.router.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * 原生广告
 */
abstract class NativeAd(
    account: AdAccount, activity: Activity, protected val width: Int, logger: AdLogger
) : BaseAd(account, logger) {
    protected val weakActivity = WeakReference(activity)
    var listener: Listener? = null
    abstract fun load(count: Int = 1)

    protected fun saveDisplayTime() {
        ShowHistory.setDisplayTime(account.id!!, "native", System.currentTimeMillis())
    }

    abstract fun show(container: ViewGroup, adView: View)

    interface Ad {
        fun getView(): View?
    }

    interface Listener {
        fun onLoad(list: List<Ad>)
        fun onFail()
        fun onCached(adView: View)
        fun onShow(adView: View)
        /**
         * Click and close callbacks default to doing nothing, so implementers may skip them.
         */
        fun onClicked(adView: View) {}
        fun onClosed(adView: View) {}
    }
}
