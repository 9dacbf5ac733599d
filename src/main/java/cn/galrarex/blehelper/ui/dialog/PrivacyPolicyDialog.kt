/*
 * Builds a non-cancelable privacy policy dialog with a white rounded background that opens the
 * policy page in WebViewActivity when its link text is tapped. It reports the user's answer
 * through a callback. The agree and refuse buttons have no listener until setCallback is called,
 * so it must be called before the user can answer; each button passes its result to the callback
 * and then dismisses the dialog.
 */
package cn.galrarex.blehelper.ui.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.listener.RejectFastViewClickListener
import cn.wandersnail.widget.listener.RejectableViewClickCallback
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.appconfig.AppConfigManager
import cn.galrarex.blehelper.ui.WebViewActivity

/**
 * 隐私政策对话框
 */
class PrivacyPolicyDialog(activity: Activity) : BaseDialog<PrivacyPolicyDialog>(activity, R.layout.privacy_policy_dialog) {
    private val tvPolicy: TextView = view.findViewById(R.id.tvPolicy)
    private val btnAgree: TextView = view.findViewById(R.id.btnAgree)
    private val btnRefuse: TextView = view.findViewById(R.id.btnRefuse)

    init {
        // Width is 80% of the screen width in pixels, and height wraps the content.
        setSize((UiUtils.getDisplayScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
        val bgDrawable = SolidDrawableBuilder().apply {
            this.setNormalColor(Color.WHITE)
            this.round(UiUtils.dp2pxF(18f))
        }.build()
        view.background = bgDrawable
        // The listener is given a 1000 ms interval; taps it rejects reach onReject, which does
        // nothing, so only accepted taps open the policy page.
        tvPolicy.setOnClickListener(RejectFastViewClickListener(1000, object : RejectableViewClickCallback {
            override fun onAccept(v: View?) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("title", activity.getString(R.string.privacy_policy)) // 设置页面标题
                intent.putExtra("url", AppConfigManager.getPolicyUrl()) // 设置需要加载的URL
                activity.startActivity(intent)
            }

            override fun onReject(v: View?) {

            }
        }))
    }

    /**
     * A second call replaces both listeners, so only the latest callback receives the answer; the
     * callback runs before dismiss.
     */
    fun setCallback(callback: (confirm: Boolean) -> Unit) {
        btnAgree.setOnClickListener {
            callback(true)
            dismiss()
        }
        btnRefuse.setOnClickListener {
            callback(false)
            dismiss()
        }
    }
}
