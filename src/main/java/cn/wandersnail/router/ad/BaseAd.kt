/*
 * Common base for the banner, Instl, native, reward video and splash ads, holding account, logger
 * and listener.
 */
package cn.wandersnail.router.ad

abstract class BaseAd(protected val account: AdAccount, protected val logger: AdLogger) {
    var adStateListener: AdStateListener? = null
    /**
     * 销毁广告
     */
    abstract fun destroy()

    /**
     * Activity的生命周期回调
     */
    abstract fun onActivityResume()
    abstract fun onActivityStop()
}
