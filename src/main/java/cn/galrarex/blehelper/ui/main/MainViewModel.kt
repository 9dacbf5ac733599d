/*
 * Drives BLE device discovery for the main screen through the EasyBLE singleton and exposes the
 * results as LiveData. startScan sets the shared scan configuration and then calls tryStartScan,
 * which either restarts the scan or posts a Bluetooth-off event. restartScan clears the list and
 * starts the scan 200 ms later through the main-thread Handler. The listener registered in
 * onCreate filters and appends found devices and mirrors the scan state into scanning. onResume
 * rescans when idle, and onDestroy unregisters the listener, cancels any pending start and stops
 * scanning.
 */
package cn.galrarex.blehelper.ui.main

import android.app.Activity
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.callback.ScanListener
import cn.wandersnail.commons.util.ToastUtils
import cn.galrarex.blehelper.appconfig.AppUtils
import cn.galrarex.blehelper.entity.BleDevice
import cn.galrarex.blehelper.entity.Event
import cn.galrarex.blehelper.ui.BaseViewModel
import com.tencent.mmkv.MMKV

class MainViewModel : BaseViewModel() {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts as an empty list; the scan listener changes this same list in place and then
     * reassigns it, and the adapter reads it directly.
     */
    val devices = MutableLiveData<MutableList<BleDevice>>().apply { value = ArrayList() }
    val scanning = MutableLiveData<Boolean>().apply { value = false }
    val bluetoothOffEvent = MutableLiveData<Event<Unit>>()
    val scanFailedEvent = MutableLiveData<Event<Unit>>()
    val scanErrorEvent = MutableLiveData<Event<Unit>>()
    private val scanListener = object : ScanListener {
        override fun onScanStart() {
            scanning.value = true
        }

        override fun onScanResult(device: Device, isConnectedBySys: Boolean) {
            val list = devices.value!!
            val excludeNullName = MMKV.defaultMMKV().decodeBool("exclude_null_name")
            val orderByRSSI = MMKV.defaultMMKV().decodeBool("order_by_rssi")
            // Nameless devices are dropped only when the exclude_null_name preference is set; both
            // preferences are read again on every result.
            if (excludeNullName && device.name.isEmpty()) {
                return
            }

            if (!list.contains(device)) {
                // The cast assumes the scanner delivers BleDevice instances; any other Device
                // would throw ClassCastException here.
                list.add(device as BleDevice)
                if (orderByRSSI) {
                    list.sort()
                }
                // Reassigning the same list instance is what notifies observers, because adding to
                // the list alone does not.
                devices.value = list
            }
        }

        override fun onScanStop() {
            scanning.value = false
        }

        override fun onScanError(errorCode: Int, errorMsg: String) {
            // Code 0 only shows a short toast about the missing location permission, while 1 and
            // every other code become separate one-shot events for the UI.
            when (errorCode) {
                0 -> ToastUtils.showShort("缺少定位权限，无法搜索蓝牙设备")
                1 -> scanFailedEvent.value = Event(Unit)
                else -> scanErrorEvent.value = Event(Unit)
            }
        }
    }

    fun startScan(activity: Activity) {
        AppUtils.requestPermissions(activity)
        val easyBLE = EasyBLE.getInstance()
        val config = easyBLE.scanConfiguration
        config.setAcceptSysConnectedDevice(true)
        // Each scan runs for 20 seconds (20 * 1000 ms).
        config.setScanPeriodMillis(20 * 1000)
        // 设置扫描模式，均衡模式
        config.setScanSettings(
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()
        )
        tryStartScan()
    }

    fun tryStartScan() {
        if (EasyBLE.getInstance().isInitialized) {
            if (EasyBLE.getInstance().isBluetoothOn) {
                restartScan()
            } else {
                bluetoothOffEvent.value = Event(Unit)
            }
        }
    }

    fun stopScanSafely() {
        if (EasyBLE.getInstance().isInitialized) {
            EasyBLE.getInstance().stopScan()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // 注册扫描监听
        EasyBLE.getInstance().addScanListener(scanListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Rescans only when no scan is running, so coming back to the screen does not wipe a list
        // that is still filling.
        if (scanning.value != true && EasyBLE.getInstance().isInitialized && EasyBLE.getInstance().isBluetoothOn) {
            tryStartScan()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // 注销扫描监听
        EasyBLE.getInstance().removeScanListener(scanListener)
        // Drops a pending ScanStarter post so that a scan cannot start after destruction.
        mainHandler.removeCallbacksAndMessages(null)
        stopScanSafely()
        scanning.value = false
    }

    /**
     * 重新扫描
     */
    private fun restartScan() {
        EasyBLE.getInstance().stopScanQuietly()
        devices.value = ArrayList()
        // The 200 ms delay separates the quiet stop from the next start. ScanStarter is one shared
        // instance, and onDestroy cancels its pending post.
        mainHandler.postDelayed(ScanStarter.instance, 200)
    }

    private class ScanStarter : Runnable {
        companion object {
            val instance = ScanStarter()
        }

        override fun run() {
            EasyBLE.getInstance().startScan()
        }
    }
}
