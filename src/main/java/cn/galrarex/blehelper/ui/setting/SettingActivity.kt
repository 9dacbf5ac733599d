/*
 * Builds a settings screen whose switches and number rows read from and write to the default MMKV
 * store under fixed keys. onCreate loads each stored value into its view, then attaches listeners
 * that write every change straight back, so the store holds the settings and the screen only
 * mirrors them. Number rows follow one path: a click listener reads the current value and opens
 * showNumberDialog, the OK button hands the typed text to an input listener, and that listener
 * parses it, updates the label and stores it. The version label and the recommended-apps list are
 * decided once, at creation, from the update checker, app config and ad permission.
 */
package cn.galrarex.blehelper.ui.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.textview.SwitchButton
import cn.galrarex.blehelper.MyApplication
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.appconfig.AppConfigManager
import cn.galrarex.blehelper.appconfig.AppUtils
import cn.galrarex.blehelper.data.remote.entity.RecommendApp
import cn.galrarex.blehelper.databinding.SettingActivityBinding
import cn.galrarex.blehelper.ui.BaseSimpleBindingActivity
import cn.galrarex.blehelper.ui.WebViewActivity
import cn.galrarex.blehelper.ui.dialog.UpgradeDialog

import com.tencent.mmkv.MMKV

class SettingActivity : BaseSimpleBindingActivity<SettingActivityBinding>() {
    /**
     * Lazy, but onCreate reads its update checker for the version label, so the instance exists
     * before onActivityResult can reach it.
     */
    private val upgradeDialog: UpgradeDialog by lazy { UpgradeDialog(this) }

    override fun getLayoutId() = R.layout.setting_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        setTitle("设置")
        binding.sbExcludeNull.backColor = AppUtils.createColorStateList(AppUtils.getColorByAttrId(this, R.attr.colorPrimary))
        binding.sbExcludeNull.thumbColor = SwitchButton.getDefaultThumbColor()
        // decodeBool without a default gives false for a missing key, so on first launch the
        // switch shows off.
        val excludeNullName = MMKV.defaultMMKV().decodeBool("exclude_null_name")
        // The state is set before the listener is attached, so loading the stored value does not
        // trigger a write back to the store.
        binding.sbExcludeNull.setCheckedImmediately(excludeNullName)
        binding.sbExcludeNull.setOnCheckedChangeListener(ExcludeNullListener)

        binding.sbOrderByRssi.backColor = AppUtils.createColorStateList(AppUtils.getColorByAttrId(this, R.attr.colorPrimary))
        binding.sbOrderByRssi.thumbColor = SwitchButton.getDefaultThumbColor()
        val orderByRssi = MMKV.defaultMMKV().decodeBool("order_by_rssi")
        binding.sbOrderByRssi.setCheckedImmediately(orderByRssi)
        binding.sbOrderByRssi.setOnCheckedChangeListener(OrderByRssiListener)
        
        // The version row asks for an update: the dialog, or a toast when nothing is newer.
        binding.itemVersion.setOnClickListener { upgradeDialog.checkUpdate(true) }
        // This label is set only here, so an update found after the screen opens does not change
        // it until the activity is created again.
        if (upgradeDialog.getUpdateChecker().hasNewVersion()) {
            binding.tvVersion.text = "有新版本"
            binding.tvVersion.setTextColor(Color.parseColor("#F13F40"))
        } else {
            binding.tvVersion.text = AppUtils.getVersionName()
            binding.tvVersion.setTextColor(
                ContextCompat.getColor(this, R.color.subTextColor)
            )
        }
        binding.itemPolicy.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", getString(R.string.privacy_policy))
            intent.putExtra("url", AppConfigManager.getPolicyUrl())
            startActivity(intent)
        }
        val config = AppConfigManager.config
        val recommendApps = config?.recommendApps
        // A null config or an empty list falls into the else branch, which hides both the header
        // and the list.
        if (MyApplication.getInstance().canAdShow() && recommendApps != null && recommendApps.isNotEmpty()) {
            binding.lvAppRecommend.adapter = RecommendAppAdapter(recommendApps)
            // position indexes recommendApps directly, which lines up because the adapter was
            // built from that same list.
            binding.lvAppRecommend.setOnItemClickListener { parent, view, position, id ->
                AppUtils.openRecommendApp(this, recommendApps[position])
            }
        } else {
            binding.tvAppRecommend.visibility = View.GONE
            binding.lvAppRecommend.visibility = View.GONE
        }

        // The log label carries the "条" suffix and the write-history label does not; both input
        // listeners keep these formats when they update the text.
        binding.tvWriteHistory.text = readWriteHistorySize().toString()
        binding.tvLogCacheSize.text = readLogCacheSize().toString() + "条"
        binding.itemLogCacheSize.setOnClickListener(LogCacheSizeClickListener())
        binding.itemWriteHistory.setOnClickListener(WriteHistoryClickListener())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the unknown-sources setting, the waiting APK is installed.
        upgradeDialog.handleActivityResult(requestCode)
    }

    /**
     * With no stored value, 1,000,000 is used.
     */
    private fun readLogCacheSize() = MMKV.defaultMMKV().decodeInt("log_cache_size", 1000 * 1000)


    /**
     * With no stored value, 15 is used.
     */
    private fun readWriteHistorySize() = MMKV.defaultMMKV().decodeInt("write_history_records_size", 15)

    /**
     * The prefilled text is the current value, not a hint. The digit-only key listener rules out a
     * minus sign, but the text can still be empty or too long for an Int. Cancel dismisses without
     * calling function.
     */
    private fun showNumberDialog(hint: String, function: (String) -> Unit) {
        val editText = EditText(this)
        editText.setText(hint)
        editText.keyListener = DigitsKeyListener.getInstance("0123456789")
        val dialog = DefaultAlertDialog(this)
        dialog.setContentView(
            editText,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.dp2px(50f),
            )
        )
        dialog.setNegativeButton(R.string.cancel, null).setPositiveButton(
            R.string.ok,
            EditTextConfirmListener(editText, function)
        ).show()
    }

    /**
     * A stateless object holds no activity reference; every toggle writes the new state at once.
     */
    private object ExcludeNullListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            MMKV.defaultMMKV().encode("exclude_null_name", isChecked)
        }
    }

    private object OrderByRssiListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            MMKV.defaultMMKV().encode("order_by_rssi", isChecked)
        }
    }

    /**
     * Each row inflates arrow_item and shows only the app's descriptionCn.
     */
    private inner class RecommendAppAdapter(data: List<RecommendApp>): BaseListAdapter<RecommendApp>(this@SettingActivity, data) {
        override fun createViewHolder(i: Int): BaseViewHolder<RecommendApp> {
            return object : BaseViewHolder<RecommendApp>() {
                /**
                 * Filled in createView and read in onBind, so it stays null only if binding
                 * happens before the view is created.
                 */
                private var tvContent: TextView? = null

                override fun onBind(item: RecommendApp, position: Int) {
                    tvContent?.text = item.descriptionCn
                }

                override fun createView(): View {
                    val view = View.inflate(context, R.layout.arrow_item, null)
                    tvContent = view.findViewById(R.id.tvContent)
                    return view
                }
            }
        }
    }

    private inner class LogCacheSizeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val current = readLogCacheSize()
            showNumberDialog(current.toString(), LogCacheSizeInputListener())
        }
    }

    private inner class LogCacheSizeInputListener : (String) -> Unit {
        override fun invoke(size: String) {
            // Ignore empty or out-of-range input
            val number = size.toIntOrNull() ?: return
            // A value of 5,000,000 or more, for example 6000000, first shows a warning. That
            // dialog cannot be cancelled and has only a confirm button, so the value is stored
            // once the user confirms. A value of 4999999 is stored straight away.
            if (number >= 5000 * 1000) {
                DefaultAlertDialog(this@SettingActivity)
                    .setMessage("数值设置过大会造成卡顿")
                    .setPositiveButton(R.string.got_it, LogCacheSizeConfirmListener(size))
                    .setCancelable(false)
                    .show()
            } else {
                // The label keeps the raw text, so input "007" shows "007条" while 7 is stored.
                binding.tvLogCacheSize.text = "${size}条"
                MMKV.defaultMMKV().encode("log_cache_size", number)
            }
        }
    }

    /**
     * size.toInt() cannot throw here, because this listener is only built after toIntOrNull
     * succeeded on the same string.
     */
    private inner class LogCacheSizeConfirmListener(val size: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            binding.tvLogCacheSize.text = "${size}条"
            MMKV.defaultMMKV().encode("log_cache_size", size.toInt())
        }
    }

    private inner class WriteHistoryClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val current = readWriteHistorySize()
            showNumberDialog(current.toString(), WriteHistoryInputListener())
        }
    }

    /**
     * Unlike the log size, there is no upper warning; 0 is parsed and stored like any other
     * number.
     */
    private inner class WriteHistoryInputListener : (String) -> Unit {
        override fun invoke(value: String) {
            // Ignore empty or out-of-range input
            val number = value.toIntOrNull() ?: return
            binding.tvWriteHistory.text = value
            MMKV.defaultMMKV().encode("write_history_records_size", number)
        }
    }

    /**
     * Passes the text through unparsed, including an empty string; each callback decides what
     * input it accepts.
     */
    private class EditTextConfirmListener(private val editText: EditText, val function: ((String) -> Unit)) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val value = editText.text?.toString()
            value?.let { function.invoke(it) }
        }
    }
}
