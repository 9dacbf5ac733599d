/*
 * Holds the state of one BLE device screen and turns EasyBLE callbacks into LiveData updates.
 * connect() opens a connection with this object as its event observer. Once the device reaches
 * SERVICE_DISCOVERED, the gatt services are wrapped into ServiceItem and CharacteristicItem lists
 * and published through services. Read, notification and indication requests carry tags so their
 * callbacks can find the matching CharacteristicItem, change it in place and then reassign
 * services to notify observers. Writes run in a coroutine and are saved to the write history
 * store, whose LiveData is exposed as writeHistory.
 */
package cn.galrarex.blehelper.ui.dev

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.ble.Connection
import cn.wandersnail.ble.ConnectionConfiguration
import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.RequestType
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.galrarex.blehelper.MyApplication
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.data.local.DataSourceManager
import cn.galrarex.blehelper.data.local.entity.WriteHistory
import cn.galrarex.blehelper.data.local.source.WriteHistoryDataSource
import cn.galrarex.blehelper.entity.BleDevice
import cn.galrarex.blehelper.entity.CharacteristicItem
import cn.galrarex.blehelper.entity.Event
import cn.galrarex.blehelper.entity.ServiceItem
import cn.galrarex.blehelper.ui.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class DeviceViewModel : BaseViewModel(), EventObserver {
    /**
     * Must be assigned before connect() or disconnect(); onDestroy checks isInitialized before
     * using it.
     */
    lateinit var device: BleDevice

    /**
     * Null until connect() runs; the read and toggle methods return early while it is null.
     */
    private var connection: Connection? = null
    private val writeHistoryDataSource: WriteHistoryDataSource

    val writeHistory: LiveData<List<WriteHistory>>
    val stateEvent = MutableLiveData<Event<Unit>>()
    val connecting = MutableLiveData<Boolean>()
    val services = MutableLiveData<List<ServiceItem>>()
    val characteristicEvent = MutableLiveData<Event<CharacteristicItem>>()

    init {
        connecting.value = false
        writeHistoryDataSource = DataSourceManager.getDataSource(MyApplication.getInstance())
        writeHistory = writeHistoryDataSource.getAllHistory()
    }

    override fun onBluetoothAdapterStateChanged(state: Int) {
        stateEvent.postValue(Event(Unit))
    }

    @RunOn(ThreadMode.MAIN)
    override fun onCharacteristicRead(request: Request, value: ByteArray) {
        // Matches on the tag that readCharacteristic sets, which is the item's toString(); only
        // the first match in each service is updated.
        services.value?.forEach {
            it.characteristics.firstOrNull { item ->
                item.toString() == request.tag
            }?.let { item ->
                item.value = value
                // The item was changed in place, so assigning the same list to itself is what
                // makes observers redraw.
                services.value = services.value
            }
        }
    }

    override fun onConnectFailed(device: Device, failType: Int) {
        ToastUtils.showShort("连接失败")
    }

    override fun onConnectTimeout(device: Device, type: Int) {
        ToastUtils.showShort("连接超时")
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        Logger.d("ServiceViewModel", "state = " + device.connectionState.name)
        // setValue is allowed only on the main thread, which the RunOn(MAIN) annotation provides;
        // connecting uses postValue instead.
        stateEvent.setValue(Event(Unit))
        connecting.postValue(device.isConnecting)
        if (device.connectionState === ConnectionState.SERVICE_DISCOVERED) {
            val list: MutableList<ServiceItem> = ArrayList()
            // If gatt is null, orEmpty yields no services and an empty list is published.
            val gatt = connection?.gatt
            for (service in gatt?.services.orEmpty()) {
                val item = ServiceItem(service)
                for (characteristic in service.characteristics) {
                    val characteristicItem = CharacteristicItem(characteristic)
                    item.characteristics.add(characteristicItem)
                }
                list.add(item)
            }
            services.setValue(list)
        } else if (device.connectionState === ConnectionState.DISCONNECTED) {
            // Queued requests are dropped once the device disconnects.
            connection?.clearRequestQueue()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (this::device.isInitialized) {
            // The connection is released only if device was ever set.
            EasyBLE.getInstance().releaseConnection(device)
        }
        EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_ON_DEVICE_ACTIVITY_DESTORYED")
    }

    @RunOn(ThreadMode.MAIN)
    override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
        // The request tag tells whether the notification or the indication of a characteristic was changed
        services.value?.forEach {
            // The tag has the form serviceUuid-characteristicUuid-notification, matching what
            // toggleNotification builds; the indication case below uses the -indication suffix
            // from toggleIndication.
            it.characteristics.firstOrNull { item ->
                request.tag == it.service.uuid.toString() + "-" + item.characteristic.uuid + "-notification"
            }?.let { item ->
                item.notification = isEnabled
                services.value = services.value
            }
            it.characteristics.firstOrNull { item ->
                request.tag == it.service.uuid.toString() + "-" + item.characteristic.uuid + "-indication"
            }?.let { item ->
                item.indication = isEnabled
                services.value = services.value
            }
        }
    }

    @RunOn(ThreadMode.MAIN)
    override fun onRequestFailed(request: Request, failType: Int, value: Any?) {
        // A resId of 0 means no message, so failures of other request types, such as writes, show
        // no toast.
        var resId = 0
        when (request.type) {
            RequestType.SET_NOTIFICATION -> resId = R.string.notification_oper_failed
            RequestType.SET_INDICATION -> resId = R.string.indication_oper_failed
            RequestType.READ_CHARACTERISTIC -> resId = R.string.characteristic_read_failed
            RequestType.READ_DESCRIPTOR -> resId = R.string.descriptor_read_failed
            else -> {
            }
        }
        if (resId != 0) {
            ToastUtils.showShort(resId)
        }
    }

    fun isConnected(): Boolean {
        // A null connection counts as not connected here and as disconnected in isDisconnected.
        return connection != null && connection!!.device.isConnected
    }

    val isDisconnected: Boolean
        get() = connection == null || connection!!.device.isDisconnected

    fun readCharacteristic(item: CharacteristicItem) {
        if (connection == null) {
            return
        }
        val builder = RequestBuilderFactory().getReadCharacteristicBuilder(
            item.characteristic.service.uuid,
            item.characteristic.uuid
        )
        // onCharacteristicRead finds the item by this same toString() tag and stores the value it
        // receives.
        connection!!.execute(builder.setTag(item.toString()).build()
        )
    }

    fun writeCharacteristic(item: CharacteristicItem, value: String) {
        // If the input cannot be parsed, the call ends with no request and no history entry.
        val bytes: ByteArray = try {
            StringUtils.toByteArray(value, " ")
        } catch (e: Exception) {
            return
        }
        // The request is tagged "hex", and the bytes are stored in history as hex text together
        // with the current time.
        GlobalScope.launch {
            val request = RequestBuilderFactory().getWriteCharacteristicBuilder(
                item.characteristic.service.uuid,
                item.characteristic.uuid,
                bytes
            ).setTag("hex").build()
            connection?.execute(request)
            writeHistoryDataSource.insert(WriteHistory(
                StringUtils.toHex(bytes),
                System.currentTimeMillis()
            ))
        }
    }

    fun toggleIndication(item: CharacteristicItem) {
        if (connection == null) {
            return
        }
        // This asks for the opposite of the current flag; item.indication itself changes only when
        // onNotificationChanged reports the result.
        connection!!.execute(RequestBuilderFactory().getSetIndicationBuilder(
            item.characteristic.service.uuid,
            item.characteristic.uuid,
            !item.indication
        ).setTag(item.characteristic.service.uuid.toString() + "-" + item.characteristic.uuid + "-indication").build())
    }

    fun toggleNotification(item: CharacteristicItem) {
        if (connection == null) {
            return
        }
        // This works like toggleIndication, but for the notification flag and the -notification
        // tag.
        connection!!.execute(RequestBuilderFactory().getSetNotificationBuilder(
            item.characteristic.service.uuid,
            item.characteristic.uuid,
            !item.notification
        ).setTag(item.characteristic.service.uuid.toString() + "-" + item.characteristic.uuid + "-notification").build())
    }

    fun connect() {
        // If the device is already connected, the call does nothing. Otherwise the new connection
        // replaces the stored reference, with auto reconnect off and service discovery delayed by
        // 500 ms.
        if (connection != null && connection!!.device.isConnected) {
            return
        }
        connection = EasyBLE.getInstance().connect(
            device, ConnectionConfiguration()
                .setAutoReconnect(false)
                .setDiscoverServicesDelayMillis(500), this
        )
    }

    fun disconnect() {
        // Disconnects by device through EasyBLE and keeps the connection reference, so
        // isDisconnected reads the device's state afterwards.
        EasyBLE.getInstance().disconnectConnection(device)
    }
}
