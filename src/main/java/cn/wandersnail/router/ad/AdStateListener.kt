/*
 * Events an ad reports back: shown, clicked, dismissed, or failed to load.
 */
package cn.wandersnail.router.ad

interface AdStateListener {
    fun onClicked()
    fun onDismiss()
    fun onLoadFail()
    fun onShow()
}
