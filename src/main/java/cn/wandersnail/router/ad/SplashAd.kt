/*
 * Base for splash ads: show stores the caller's callback and asks the subclass to request an ad;
 * handleCallback hides the container, clears every pending message on the shared handler and runs
 * the callback only the first time.
 */
package cn.wandersnail.router.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import java.lang.ref.WeakReference

abstract class SplashAd(
    account: AdAccount,
    protected val activity: Activity,
    protected val container: ViewGroup,
    protected val height: Int,
    logger: AdLogger
) : BaseAd(account, logger) {

    private var isHandled = false
    protected var showRequested = false
    private var callback: () -> Unit = {}
    protected val weakActivity = WeakReference(activity)
    protected val handler = Handler(Looper.getMainLooper())

    /**
     * Overrides must call super so that the callback still fires and the handler is cleared.
     */
    @CallSuper
    open fun handleCallback() {
        container.visibility = View.INVISIBLE
        handler.removeCallbacksAndMessages(null)
        if (!isHandled) {
            callback()
        }
        isHandled = true
    }

    protected fun saveDisplayTime() {
        ShowHistory.setDisplayTime(account.id!!, "splash", System.currentTimeMillis())
    }

    fun show(callback: () -> Unit) {
        this.callback = callback
        requestAd()
    }

    protected abstract fun requestAd()
}
