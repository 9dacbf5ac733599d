/*
 * Polls network reachability every 30 seconds while the app is in the foreground. It keeps a
 * connected flag that turns false only after three failed polls in a row. Any successful check,
 * whether periodic or from checkImmediately, resets the failure count, marks the network as
 * connected and dismisses the application's alert dialog if one is set. Callers read the result
 * through isNetworkConnected.
 */
package cn.galrarex.blehelper

import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.galrarex.blehelper.appconfig.AppUtils

class StandardNoNetworkChecker {
    private var failCount = 0
    private var connected = true
    private val timer: AbstractTimer = object : AbstractTimer(true) {
        override fun onTick() {
            if (MyApplication.getInstance().inForeground) {
                AppUtils.checkNetwork { status ->
                    if (status) {
                        failCount = 0
                        connected = true
                        val dialog = MyApplication.getInstance().alertDialog
                        dialog?.dismiss()
                    } else {
                        failCount++
                    }
                    // 连续3次检测失败则认为网络不可用
                    if (failCount >= 3) {
                        failCount = 0
                        connected = false
                    }
                }
            }
        }
    }

    fun checkImmediately() {
        // Only a success has an effect here; a failed immediate check does not add to failCount.
        AppUtils.checkNetwork { status ->
            if (status) {
                failCount = 0
                connected = true
                val dialog = MyApplication.getInstance().alertDialog
                dialog?.dismiss()
            }
        }
    }

    val isNetworkConnected: Boolean
        get() = connected

    fun startTimer() {
        timer.start(0, 30000)
    }

    fun stopTimer() {
        timer.stop()
    }
}
