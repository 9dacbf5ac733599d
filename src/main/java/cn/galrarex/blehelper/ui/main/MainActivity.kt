/*
 * Runs the device scan screen. On creation it starts a BLE scan through MainViewModel and binds
 * the found devices to a RecyclerView via ScanDeviceAdapter. It answers the view model's one-shot
 * events with system intents or dialogs: Bluetooth off, scan failed and scan error. The toolbar
 * menu follows the scanning LiveData. Tapping a device opens DeviceActivity and prepares an
 * interstitial ad, which is shown only when an EventBus string reports that screen's destruction.
 * Back presses may first show a rating prompt, and destroying this screen releases the BLE library
 * and ends the process.
 */
package cn.galrarex.blehelper.ui.main

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.router.ad.AdStateListener
import cn.wandersnail.router.ad.InstlAd
import cn.wandersnail.router.ad.NativeAd
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.galrarex.blehelper.MyApplication
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.appconfig.AdHelper
import cn.galrarex.blehelper.appconfig.AppUtils
import cn.galrarex.blehelper.databinding.MainActivityBinding
import cn.galrarex.blehelper.entity.BleDevice
import cn.galrarex.blehelper.entity.Event
import cn.galrarex.blehelper.entity.EventObserver
import cn.galrarex.blehelper.ui.BaseBindingActivity
import cn.galrarex.blehelper.ui.dev.DeviceActivity
import cn.galrarex.blehelper.ui.dialog.UpgradeDialog
import cn.galrarex.blehelper.ui.setting.SettingActivity
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.system.exitProcess

/**
 * 扫描设备界面
 */
class MainActivity : BaseBindingActivity<MainViewModel, MainActivityBinding>() {

    companion object {
        @JvmStatic
        @BindingAdapter(value = ["devices"], requireAll = false)
        fun updateAdapter(recyclerView: RecyclerView, data: List<BleDevice>?) {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Non-null means one prepared ad is waiting. It is set by showInterstitialAd and consumed and
     * cleared in onDeviceActivityDestroyed.
     */
    private var interstitialAd: InstlAd? = null
    /**
     * Kept so that a later load can destroy the previous native ad first.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Both helpers are created on first use; onActivityResult forces both into existence.
     */
    private val upgradeDialog: Lazy<UpgradeDialog> = lazy { UpgradeDialog(this) }
    private val permissionsRequester: Lazy<PermissionsRequester> = lazy { PermissionsRequester(this) }

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        title = "设备搜索"
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // EventBus throws when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        viewModel.startScan(this)
        binding.viewModel = viewModel
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A tap on a list row hands the device to openDeviceActivity.
        binding.recyclerView.adapter = ScanDeviceAdapter(viewModel) {
            openDeviceActivity(it)
        }
        // The notification prompt is considered only when checkUpdate() returns false and
        // notifications are disabled for the app.
        if (!upgradeDialog.value.checkUpdate() && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            DefaultAlertDialog(this)
                .setMessage(getString(R.string.open_notification_alert_msg, getString(R.string.app_name)))
                .setNegativeButton(R.string.talk_later, null)
                .setPositiveButton(R.string.go_open,
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            SystemUtils.goNotificationSetting(this@MainActivity)
                        }
                    }
                )
                .setCancelable(false).show()
        }
        // This event is also raised by the restart dialog below, so a successful restart turns
        // Bluetooth off and then asks the system to turn it back on.
        viewModel.bluetoothOffEvent.observe(this, EventObserver { startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) })
        viewModel.scanFailedEvent.observe(this, EventObserver { showLocationServiceDialog() })
        viewModel.scanErrorEvent.observe(this, EventObserver { showBluetoothRestartDialog() })
        // Every change of scanning rebuilds the menu, so onCreateOptionsMenu refreshes the spinner
        // and the Stop/Refresh title.
        viewModel.scanning.observe(this, Observer { invalidateOptionsMenu() })
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Pull-to-refresh is turned off while the list scrolls vertically and back on once
                // the list is at its top again, so scrolling up never starts a rescan.
                if (binding.swipeRefreshLayout.isEnabled && dy != 0) {
                    binding.swipeRefreshLayout.isEnabled = false
                } else if (!binding.swipeRefreshLayout.isEnabled && !recyclerView.canScrollVertically(-1)) {
                    binding.swipeRefreshLayout.isEnabled = true
                }
            }
        })
        binding.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.tryStartScan()
                // The pull spinner is hidden after 500 ms whatever the scan does; ongoing progress
                // is shown by the toolbar item instead.
                binding.swipeRefreshLayout.postDelayed({ binding.swipeRefreshLayout.isRefreshing = false }, 500)
            }
        })
        loadNativeAd()
    }

    private fun showLocationServiceDialog() {
        DefaultAlertDialog(this)
            .setMessage(R.string.need_location_service)
            .setNegativeButton(R.string.cancel, object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Cancelling ends the scan instead of leaving it waiting for location
                    // services.
                    viewModel.stopScanSafely()
                }
            })
            .setPositiveButton(R.string.go_open, object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Opens the system location settings; nothing here restarts the scan on
                    // return.
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            })
            .setCancelable(false)
            .show()
    }

    private fun showBluetoothRestartDialog() {
        DefaultAlertDialog(this)
            .setMessage(R.string.unable_to_start_scan_prompt)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.restart, object : View.OnClickListener {
                override fun onClick(view: View) {
                    // disable() returns true only when switching off has started. A null adapter
                    // or a refusal leaves the event unsent.
                    if (EasyBLE.getInstance().bluetoothAdapter?.disable() == true) {
                        viewModel.bluetoothOffEvent.value = Event(Unit)
                    }
                }
            })
            .setCancelable(false)
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        // The non-null assertions require a menu and both items in R.menu.main; otherwise this
        // throws.
        val progressItem = menu?.findItem(R.id.menuProgress)!!
        val refreshItem = menu.findItem(R.id.menuRefresh)!!
        progressItem.setActionView(R.layout.toolbar_indeterminate_progress)
        // scanning must already hold a value when the menu is built, or the assertion throws.
        progressItem.isVisible = viewModel.scanning.value!!
        refreshItem.title = if (viewModel.scanning.value!!) "停止" else "刷新"
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuRefresh -> {
                // Without scan permission the refresh item does nothing.
                if (AppUtils.hasScanPermission(this)) {
                    if (viewModel.scanning.value!!) {
                        viewModel.stopScanSafely()
                    } else {
                        viewModel.tryStartScan()
                    }
                }
            }
            R.id.menuSettings -> {
                startActivity(Intent(this, SettingActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getPermissionsRequester(): PermissionsRequester {
        return permissionsRequester.value
    }

    private fun getUpgradeDialog(): UpgradeDialog {
        return upgradeDialog.value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both helpers receive every result together with its request code.
        getPermissionsRequester().onActivityResult(requestCode)
        getUpgradeDialog().handleActivityResult(requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getPermissionsRequester().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // MMKV returns false for an absent key, so the prompt is allowed until the user picks "no
        // longer prompt".
        val notShow = MMKV.defaultMMKV().decodeBool("not_show_score_again")
        if (AppUtils.getScoreIntent(this) != null && !notShow) {
            // An absent key reads as 0, so the first back press after install always qualifies:
            // now minus 0 far exceeds one week (604,800,000 ms).
            val lastShowTime = MMKV.defaultMMKV().decodeLong("last_show_score_prompt_time")
            // 7天无操作弹出
            if (System.currentTimeMillis() - lastShowTime > DateUtils.WEEK_IN_MILLIS) {
                // The time is stored before the dialog shows. A prompt that is dismissed without a
                // choice still blocks the next one for a week, and back presses in that week exit
                // normally.
                MMKV.defaultMMKV().encode("last_show_score_prompt_time", System.currentTimeMillis())
                showScoreDialog()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun showScoreDialog() {
        // Both buttons finish with the base back handling, so picking either one leaves the
        // screen.
        DefaultAlertDialog(this)
            .setTitle("求好评")
            .setMessage("如果觉得本应用对您有帮助，请给我们一个五星好评吧。")
            .setNegativeButton(R.string.no_longer_prompt,
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        MMKV.defaultMMKV().encode("not_show_score_again", true)
                        // Calling the superclass directly skips this class's override, so the
                        // rating check is not run again.
                        super@MainActivity.onBackPressed()
                    }
                }
            )
            .setPositiveButton(R.string.go_score,
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        AppUtils.goScore(this@MainActivity)
                        super@MainActivity.onBackPressed()
                    }
                }
            )
            .show()
    }

    private fun showInterstitialAd() {
        // An absent key reads as 0, so the first interstitial is never held back by the 40-minute
        // rule.
        val lastInterstitialAdShowTime = MMKV.defaultMMKV().decodeLong("last_file_main_inst_ad_showing_millis")
        // 40 minutes since the last shown interstitial. interstitialAd is cleared once it was asked
        // to show, so each prepared ad shows at most once.
        if (System.currentTimeMillis() - lastInterstitialAdShowTime > 40 * DateUtils.MINUTE_IN_MILLIS && this.interstitialAd == null) {
            // The listener is attached before the ad is stored, so its callbacks already apply
            // when it is later shown.
            val ad = AdHelper.createInstlAd(this, false)
            if (ad != null) {
                ad.adStateListener = InstlAdStateListener(ad)
                this.interstitialAd = ad
            }
        }
    }

    /**
     * Being a nested, not inner, class, it holds no reference to the activity. It destroys the ad
     * on click, dismiss or load failure. onShow stamps the time that gates showInterstitialAd's
     * 40-minute rule.
     */
    class InstlAdStateListener(private val ad: InstlAd) : AdStateListener {
        override fun onClicked() {
            ad.destroy()
        }

        override fun onDismiss() {
            ad.destroy()
        }

        override fun onLoadFail() {
            ad.destroy()
        }

        override fun onShow() {
            MMKV.defaultMMKV().encode("last_file_main_inst_ad_showing_millis", System.currentTimeMillis())
        }
    }

    private fun loadNativeAd() {
        // A child in the container means an ad view is already shown, so no second ad is loaded.
        if (binding.frameLayout.childCount > 0) {
            return
        }
        nativeAd?.destroy()
        // The requested width is the screen width minus 8 dp, such as 1080 - 24 = 1056 px at a
        // density of 3.
        val ad = AdHelper.createNativeAd(this, UiUtils.getDisplayScreenWidth() - UiUtils.dp2px(8f), false)
        if (ad != null) {
            ad.listener = object : NativeAd.Listener {
                override fun onCached(adView: View) {
                    // The cached view is placed into the container. Click, close and failure clear
                    // it, which lets the child-count check pass again.
                    ad.show(binding.frameLayout, adView)
                }

                override fun onClicked(adView: View) {
                    binding.frameLayout.removeAllViews()
                }

                override fun onClosed(adView: View) {
                    binding.frameLayout.removeAllViews()
                }

                override fun onFail() {
                    binding.frameLayout.removeAllViews()
                }

                override fun onLoad(list: List<NativeAd.Ad>) {

                }

                override fun onShow(adView: View) {

                }
            }
            // The ad is stored only after load() is called. A null result from AdHelper leaves any
            // previous reference in place.
            ad.load()
            this.nativeAd = ad
        }
    }

    /**
     * Event bus具体方法，此方法不能删除！！！
     * @param action 接收到的事件action
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceActivityDestroyed(action: String) {
        // Only this exact action string is handled; any other posted String is ignored.
        when (action) {
            "cn.wandersnail.bleutility.ACTION_ON_DEVICE_ACTIVITY_DESTORYED" -> {
                // The ad is shown and then dropped, so each prepared ad is asked to show once.
                // With none prepared, nothing happens.
                interstitialAd?.show(false, true)
                interstitialAd = null
            }
        }
    }

    private fun openDeviceActivity(device: BleDevice) {
        val intent = Intent(this, DeviceActivity::class.java)
        intent.putExtra("device", device)
        AppUtils.startDeviceActivity(this, intent)
        // The ad is prepared after DeviceActivity starts and is shown only when that screen
        // reports its destruction.
        showInterstitialAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Besides releasing EasyBLE, this screen ends the whole process, so closing it closes the
        // app.
        EasyBLE.getInstance().destroy()
        MyApplication.getInstance().killProcess()
        exitProcess(0)
    }
}
