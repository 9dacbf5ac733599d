/*
 * Base for banner ads that subclasses load into the supplied container, with saveDisplayTime
 * stamping the "banner" key in ShowHistory.
 */
package cn.wandersnail.router.ad

import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * Banner广告
 */
abstract class BannerAd(
    account: AdAccount,
    activity: Activity,
    protected val container: ViewGroup,
    logger: AdLogger
) : BaseAd(account, logger) {
    protected val weakActivity = WeakReference(activity)

    abstract fun load()

    protected fun saveDisplayTime() {
        ShowHistory.setDisplayTime(account.id!!, "banner", System.currentTimeMillis())
    }

    fun isShowing(): Boolean {
        // Any child view in the container counts as showing, whatever added it.
        return container.childCount > 0
    }

    /**
     * 是否加载失败，只做失败时的判断
     */
    abstract fun isLoadFailed(): Boolean

}
