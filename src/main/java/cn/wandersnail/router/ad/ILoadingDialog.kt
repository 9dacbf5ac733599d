/*
 * Lets ad code show a wait dialog without knowing its class.
 */
package cn.wandersnail.router.ad

/**
 * The wait dialog a reward video shows while it loads.
 */
interface ILoadingDialog {
    fun show()
    fun dismiss()
}
