/*
 * Adapts LoadingDialogView to the ILoadingDialog interface, passing show and dismiss straight to
 * one view created per instance.
 */
package cn.galrarex.blehelper.ui.dialog

import android.app.Activity
import cn.wandersnail.router.ad.ILoadingDialog

class LoadingDialog(activity: Activity): ILoadingDialog {
    private val view = LoadingDialogView(activity)
    
    override fun dismiss() {
        view.dismiss()
    }

    override fun show() {
        view.show()
    }
}
