/*
 * Shows a square, non-cancelable loading dialog with a light dim, whose message line stays hidden
 * until text or a string resource is set.
 */
package cn.galrarex.blehelper.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.galrarex.blehelper.R

class LoadingDialogView(activity: Activity): BaseDialog<LoadingDialogView>(activity, R.layout.dialog_load) {
    private val messageView: TextView = view.findViewById(R.id.tvMsg)
    
    init {
        // The same 120dp pixel value is used for width and height, so the box is square.
        UiUtils.dp2px(120f).let {
            setSize(it, it)
        }
        setDimAmount(0.3f)
        setCancelable(false)
        // Starts with no message line; either setter makes it visible again.
        hideMessage()
    }

    fun hideMessage() {
        messageView.visibility = View.GONE
    }

    fun setMessageRes(resId: Int) {
        messageView.setText(resId)
        messageView.visibility = View.VISIBLE
    }

    fun setMessage(text: CharSequence) {
        messageView.text = text
        messageView.visibility = View.VISIBLE
    }
}
