/*
 * Presents a new app version's details and drives its download through ApkUpdater. The constructor
 * fills in the version, size, publish time and features from getLatestApkInfo and wires the
 * buttons. Cancel stops the updater and closes the dialog; update disables itself, shows the
 * progress bar and closes at 100. checkUpdate decides whether to show the dialog and stores the
 * prompt time in MMKV, so later automatic checks are skipped while DateUtils.isSame matches that
 * time. handleActivityResult forwards results to the updater.
 */
package cn.galrarex.blehelper.ui.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.NumberProgressBar
import cn.wandersnail.widget.dialog.BaseDialog
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.appconfig.AppConfigManager
import cn.galrarex.blehelper.appconfig.ApkUpdater
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 升级对话框
 */
class UpgradeDialog(activity: Activity) : BaseDialog<UpgradeDialog>(activity, R.layout.upgrade_dialog) {
    private val updateChecker = ApkUpdater(activity)
    private val cancelButton: TextView = view.findViewById(R.id.tvCancel)

    init {
        setSize((UiUtils.getDisplayScreenWidth() * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
        val tvUpdate: TextView = view.findViewById(R.id.tvUpdate)
        val tvVersion: TextView = view.findViewById(R.id.tvVersion)
        val tvSize: TextView = view.findViewById(R.id.tvSize)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val tvFeature: TextView = view.findViewById(R.id.tvFeature)
        val progressBar: NumberProgressBar = view.findViewById(R.id.progressBar)
        
        // Cancel stops the updater before dismissing, so closing the dialog also ends any download
        // it started.
        cancelButton.setOnClickListener {
            updateChecker.cancel()
            dismiss()
        }
        
        updateChecker.getLatestApkInfo()?.let {
            tvVersion.text = "版本：" + it.versionName
            // The !! makes fileSize required: info without a size throws here.
            tvSize.text = "包大小：" + FileUtils.formatFileSize(it.fileSize!!)
            // The pattern is applied in the default locale and time zone.
            tvTime.text = "发布时间：" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(it.publishTime)
            tvFeature.text = it.newFeature
        }
        
        tvUpdate.setOnClickListener {
            // Disabling the button stops a second tap from starting another download while this
            // one runs.
            tvUpdate.isEnabled = false
            progressBar.visibility = View.VISIBLE
            updateChecker.downloadApk {
                // Progress is treated as a percent, and only the exact value 100 closes the
                // dialog.
                progressBar.progress = it
                if (it == 100) {
                    dismiss()
                }
            }
        }
    }

    /**
     * 检查更新
     */
    fun checkUpdate(isUser: Boolean = false): Boolean {
        // decodeLong returns 0 when no prompt time has been stored yet.
        val lastPromptTime = MMKV.defaultMMKV().decodeLong("last_update_prompt_time")
        val isForceUpdate = AppConfigManager.isForceUpdate()
        // Forced updates and user-started checks always go on; otherwise the check stops here when
        // DateUtils.isSame matches the stored prompt time with now.
        if (!isForceUpdate && !isUser && DateUtils.isSame(Calendar.DATE, lastPromptTime, System.currentTimeMillis())) {
            return false
        }
        if (updateChecker.hasNewVersion()) {
            // The time is saved only when a new version is found, just before the dialog shows.
            MMKV.defaultMMKV().encode("last_update_prompt_time", System.currentTimeMillis())
            if (isForceUpdate) {
                // A forced update hides cancel; since the dialog is not cancelable, update is then
                // the only way forward.
                cancelButton.visibility = View.GONE
            }
            show()
            return true
        } else if (isUser) {
            // The toast appears only for user-started checks with no new version; automatic checks
            // stay silent.
            ToastUtils.showShort(R.string.current_version_new)
        }
        // True only when the dialog was shown.
        return false
    }

    /**
     * 获取更新检查
     */
    fun getUpdateChecker(): ApkUpdater {
        // Returns the same instance that the dialog's buttons drive.
        return updateChecker
    }

    fun handleActivityResult(requestCode: Int) {
        // requestCode is passed on unchanged; the dialog does no checking of its own.
        updateChecker.handleActivityResult(requestCode)
    }
}
