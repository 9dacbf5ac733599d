/*
 * Turns BLE library callbacks and request results into a size-bounded log of timestamped, colored
 * text lines. Once onCreate registers this object, most observer callbacks build a line and hand
 * it to appendLog. appendLog drops the oldest half of the text when the character total passes a
 * configured limit. Slide open and close actions from the event bus start and stop a timer that
 * posts clearEvent while not paused, and clear() empties the buffer and posts the same event.
 * onDestroy undoes both registrations.
 */
package cn.galrarex.blehelper.ui.dev

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestType
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.entity.Event
import cn.galrarex.blehelper.entity.ServiceItem
import cn.galrarex.blehelper.ui.BaseViewModel
import com.tencent.mmkv.MMKV
import java.nio.charset.Charset
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LogViewModel : BaseViewModel(), EventObserver {
    /**
     * Starts as false so the non-null assertion in togglePaused holds. While it is true, timer
     * ticks post nothing.
     */
    val paused = MutableLiveData<Boolean>().apply { value = false }
    var services: List<ServiceItem>? = null
    /**
     * Changed only while holding a lock on this view model, in appendLog and clear.
     */
    val logs = ArrayList<LogAdapter.LogEntry>()
    /**
     * Sum of content lengths across logs. This is the measure compared with the cache limit.
     */
    private var logSize = 0
    val clearEvent = MutableLiveData<Event<Unit>>()

    /**
     * Runs only between slide-open and slide-close actions. Each tick requests a clear unless
     * logging is paused.
     */
    private val slideTimer = object : AbstractTimer(true) {
        override fun onTick() {
            if (paused.value != true) {
                clearEvent.value = Event(Unit)
            }
        }
    }

    private fun appendLog(content: String?, color: Int) {
        content?.let {
            // Read on every append, so a changed setting takes effect at once. The default is
            // 1000000 characters.
            val cacheSize = MMKV.defaultMMKV().decodeInt("log_cache_size", 1000000)
            synchronized(this) {
                // Trimming happens before the add, so the total can pass the limit by the newest
                // line. Example: with a limit of 1000 and logSize 1010, the oldest entries are
                // removed until more than 500 characters are gone.
                if (logSize > cacheSize) {
                    var reduceSize = 0
                    val iterator = logs.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        reduceSize += entry.content.length
                        iterator.remove()
                        // 删除一半
                        if (reduceSize > cacheSize / 2) {
                            break
                        }
                    }
                    logSize -= reduceSize
                }
                // Counts only the content's characters, not the timestamp.
                logSize += it.length
                logs.add(LogAdapter.LogEntry(System.currentTimeMillis(), it, color))
            }
        }
    }

    /**
     * Linear scan of the discovered services. It returns false when services is null, so changes
     * are then labelled NOTIFY.
     */
    private fun isIndicateCharacteristic(serviceUuid: UUID, characteristicUuid: UUID): Boolean {
        services?.forEach {
            it.characteristics.forEach { item ->
                if (it.service.uuid == serviceUuid && item.characteristic.uuid == characteristicUuid && item.hasIndicateProperty) {
                    return true
                }
            }
        }
        return false
    }

    fun clear() {
        synchronized(this) {
            logSize = 0
            logs.clear()
        }
        clearEvent.value = Event(Unit)
    }

    fun togglePaused() {
        // Relies on paused never holding null.
        paused.value = !paused.value!!
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSlideAction(action: String) {
        when (action) {
            "cn.wandersnail.bleutility.ACTION_DEVICE_SLIDE_OPEN" -> slideTimer.start(0, 300)
            "cn.wandersnail.bleutility.ACTION_DEVICE_SLIDE_CLOSE" -> slideTimer.stop()
        }
    }

    /**
     * Labels the payload INDICATE or NOTIFY from the characteristic's properties and shows it as
     * hex.
     */
    override fun onCharacteristicChanged(device: Device, serviceUuid: UUID, characteristicUuid: UUID, value: ByteArray) {
        val hex = StringUtils.toHex(value)
        val sb = StringBuilder()
            .append("【")
            .append(if (isIndicateCharacteristic(serviceUuid, characteristicUuid)) "INDICATE" else "NOTIFY")
            .append("】")
            .append(hex)
        appendLog(sb.toString(), 0xFF088C32.toInt())
    }

    override fun onCharacteristicRead(request: Request, value: ByteArray) {
        val hex = StringUtils.toHex(value)
        appendLog("【READ】$hex", 0xFFFF7D10.toInt())
    }

    override fun onCharacteristicWrite(request: Request, value: ByteArray) {
        val hex = StringUtils.toHex(value)
        appendLog("【WRITE】$hex", 0xFF2D78E7.toInt())
        ToastUtils.showShort("写入成功")
    }

    override fun onConnectTimeout(device: Device, type: Int) {
        // Timeout codes 0 to 2 get specific messages; any other code gets the generic one.
        val id = when (type) {
            0 -> R.string.connect_timeout_cannot_discover_device
            1 -> R.string.connect_timeout_cannot_connect
            2 -> R.string.connect_timeout_discover_services
            else -> R.string.connect_timeout_unknown_error
        }
        appendLog(getString(id), ContextCompat.getColor(getContext(), R.color.errorColor))
    }

    override fun onConnectionStateChanged(device: Device) {
        // Any state not listed falls to connection_released.
        val id = when (device.connectionState) {
            ConnectionState.CONNECTED -> {
                R.string.connected_not_discover
            }
            ConnectionState.SERVICE_DISCOVERED -> {
                R.string.connected_discovered
            }
            ConnectionState.CONNECTING -> {
                R.string.connecting
            }
            ConnectionState.DISCONNECTED -> {
                R.string.disconnected
            }
            ConnectionState.SCANNING_FOR_RECONNECTION -> {
                R.string.scanning
            }
            ConnectionState.SERVICE_DISCOVERING -> {
                R.string.connected_discovering
            }
            else -> {
                R.string.connection_released
            }
        }
        appendLog(getString(id), Color.BLACK)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The guard prevents a second registration, which the event bus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        EasyBLE.getInstance().registerObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
        EasyBLE.getInstance().unregisterObserver(this)
    }

    override fun onMtuChanged(request: Request, mtu: Int) {
        // Only MTU changes tagged REQUEST_MTU are logged; all others pass silently.
        if (request.tag == "REQUEST_MTU") {
            appendLog(getFormattedString(R.string.mtu_change_success_pattern, mtu), 0xFFFF7D10.toInt())
        }
    }

    override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
        // Any request type other than SET_NOTIFICATION is worded as an indication change.
        val tip = if (request.type == RequestType.SET_NOTIFICATION) {
            getString(
                if (isEnabled) {
                    R.string.notification_enable
                } else {
                    R.string.notification_disable
                }
            )
        } else {
            getString(
                if (isEnabled) {
                    R.string.indication_enabled
                } else {
                    R.string.indication_disabled
                }
            )
        }
        appendLog(tip, 0xFFFF7D10.toInt())
    }

    override fun onRequestFailed(request: Request, failType: Int, src: Any?) {
        val tip: CharSequence
        when {
            request.type == RequestType.WRITE_CHARACTERISTIC -> {
                // Without the written bytes there is nothing to show, so nothing is logged.
                if (src !is ByteArray) return
                // The tag selects the decoding. "hex" shows hex, and any other tag must be a
                // charset name, e.g. UTF-8, used to turn the bytes back into text.
                val text = if (request.tag == "hex") {
                    StringUtils.toHex(src)
                } else {
                    String(src, Charset.forName(request.tag!!))
                }
                tip = getString(R.string.write_failed) + ": \"$text\""
            }
            // An MTU failure without the REQUEST_MTU tag matches no branch and reaches the else,
            // so it is not logged.
            request.tag == "REQUEST_MTU" && request.type == RequestType.CHANGE_MTU -> {
                tip = getString(R.string.mtu_request_failed)
                ToastUtils.showShort(R.string.mtu_request_failed)
            }
            request.type == RequestType.READ_CHARACTERISTIC -> {
                tip = getString(R.string.characteristic_read_failed)
            }
            request.type == RequestType.SET_NOTIFICATION -> {
                tip = getString(R.string.notification_oper_failed)
            }
            request.type == RequestType.SET_INDICATION -> {
                tip = getString(R.string.indication_oper_failed)
            }
            else -> return
        }
        // Uses the same error color as connection timeouts.
        appendLog(tip.toString(), ContextCompat.getColor(getContext(), R.color.errorColor))
    }
}
