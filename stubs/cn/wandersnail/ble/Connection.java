/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.UUID;

/**
 * The GATT connection of one {@link Device}: CONNECTING → CONNECTED → (after the configured delay)
 * SERVICE_DISCOVERING → SERVICE_DISCOVERED; DISCONNECTED; RELEASED. Requests run one at a time.
 * Timeouts run on the main thread: 10 s to connect (onConnectTimeout type 1), 10 s for service
 * discovery (type 2), 3 s for each request (onRequestFailed type 5).
 */
public class Connection {
    static final long CONNECT_TIMEOUT_MILLIS = 10000;
    static final long DISCOVER_TIMEOUT_MILLIS = 10000;
    static final long REQUEST_TIMEOUT_MILLIS = 3000;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int FAIL_NOT_CONNECTED = 1;
    private static final int FAIL_NOT_FOUND = 2;
    private static final int FAIL_REFUSED = 3;
    private static final int FAIL_STATUS = 4;
    private static final int FAIL_TIMEOUT = 5;

    private final EasyBLE ble;
    private final Device device;
    private final ConnectionConfiguration configuration;
    final EventObserver observer;
    private final LinkedList<Request> queue = new LinkedList<>();
    private BluetoothGatt gatt;
    private Request current;
    /** The link's state; the device's own, which observers read, follows it on the main thread. */
    private ConnectionState state = ConnectionState.DISCONNECTED;

    private final Runnable connectTimeout = this::onConnectTimeout;
    private final Runnable startDiscovery = this::discoverServices;
    private final Runnable discoverTimeout = this::onDiscoverTimeout;
    private final Runnable requestTimeout = this::onRequestTimeout;

    Connection(EasyBLE ble, Device device, ConnectionConfiguration configuration, EventObserver observer) {
        this.ble = ble;
        this.device = device;
        this.configuration = configuration;
        this.observer = observer;
    }

    @NonNull
    public Device getDevice() {
        return device;
    }

    /** The gatt of the current link; null while disconnected. */
    @Nullable
    public BluetoothGatt getGatt() {
        return gatt;
    }

    /** Queues a request; it runs when those before it have finished. */
    public synchronized void execute(@NonNull Request request) {
        queue.add(request);
        executeNext();
    }

    /** Drops the queued requests (the running one still finishes). */
    public synchronized void clearRequestQueue() {
        queue.clear();
    }

    /** Opens a new gatt to the device (the adapter's BluetoothDevice for its address). */
    synchronized void connect() {
        closeGatt();
        setState(ConnectionState.CONNECTING);
        BluetoothDevice remote = ble.getRemoteDevice(device);
        gatt = Build.VERSION.SDK_INT >= 23
                ? remote.connectGatt(ble.application, false, callback, BluetoothDevice.TRANSPORT_LE)
                : remote.connectGatt(ble.application, false, callback);
        ble.mainHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MILLIS);
    }

    /** Closes the link at once (state DISCONNECTED); connect() can open it again. */
    synchronized void disconnect() {
        closeGatt();
        if (state != ConnectionState.DISCONNECTED) {
            setState(ConnectionState.DISCONNECTED);
        }
    }

    synchronized void release() {
        closeGatt();
        setState(ConnectionState.RELEASED);
    }

    private void closeGatt() {
        ble.mainHandler.removeCallbacks(connectTimeout);
        ble.mainHandler.removeCallbacks(startDiscovery);
        ble.mainHandler.removeCallbacks(discoverTimeout);
        ble.mainHandler.removeCallbacks(requestTimeout);
        queue.clear();
        current = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /** Observers hear of the change later on the main thread, as Android's Bluetooth callbacks arrive. */
    private void setState(ConnectionState state) {
        this.state = state;
        ble.mainHandler.post(() -> {
            device.connectionState = state;
            notifyObservers("onConnectionStateChanged", o -> o.onConnectionStateChanged(device));
        });
    }

    boolean isDisconnected() {
        return state.isDisconnected();
    }

    private void notifyObservers(String method, EasyBLE.Call call) {
        ble.notifyObservers(Collections.singletonList(observer), method, call);
    }

    private void executeNext() {
        if (current != null || queue.isEmpty()) {
            return;
        }
        Request request = queue.poll();
        current = request;
        ble.mainHandler.postDelayed(requestTimeout, REQUEST_TIMEOUT_MILLIS);
        int failType = perform(request);
        if (failType != 0) {
            fail(request, failType);
        }
    }

    /** Starts the request on the gatt; returns 0, or the fail type when it could not start. */
    @SuppressWarnings("deprecation")
    private int perform(Request request) {
        if (gatt == null || !state.isConnected()) {
            return FAIL_NOT_CONNECTED;
        }
        BluetoothGattService service = gatt.getService(request.service);
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(request.characteristic);
        if (characteristic == null) {
            return FAIL_NOT_FOUND;
        }
        boolean started;
        switch (request.type) {
            case READ_CHARACTERISTIC:
                started = gatt.readCharacteristic(characteristic);
                break;
            case WRITE_CHARACTERISTIC:
                if (Build.VERSION.SDK_INT >= 33) {
                    started = gatt.writeCharacteristic(characteristic, request.value,
                            characteristic.getWriteType()) == BluetoothStatusCodes.SUCCESS;
                } else {
                    characteristic.setValue(request.value);
                    started = gatt.writeCharacteristic(characteristic);
                }
                break;
            case SET_NOTIFICATION:
            case SET_INDICATION:
                if (!gatt.setCharacteristicNotification(characteristic, request.enable)) {
                    return FAIL_REFUSED;
                }
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                if (descriptor == null) {
                    finish(request, o -> o.onNotificationChanged(request, request.enable), "onNotificationChanged");
                    return 0;
                }
                byte[] value = !request.enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                        : request.type == RequestType.SET_INDICATION ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                if (Build.VERSION.SDK_INT >= 33) {
                    started = gatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS;
                } else {
                    descriptor.setValue(value);
                    started = gatt.writeDescriptor(descriptor);
                }
                break;
            default:
                started = false;
        }
        return started ? 0 : FAIL_REFUSED;
    }

    private synchronized void onConnectTimeout() {
        if (state == ConnectionState.CONNECTING) {
            notifyObservers("onConnectTimeout", o -> o.onConnectTimeout(device, 1));
            disconnect();
        }
    }

    private synchronized void discoverServices() {
        if (gatt != null && state == ConnectionState.CONNECTED) {
            setState(ConnectionState.SERVICE_DISCOVERING);
            ble.mainHandler.postDelayed(discoverTimeout, DISCOVER_TIMEOUT_MILLIS);
            if (!gatt.discoverServices()) {
                onDiscoverTimeout();
            }
        }
    }

    private synchronized void onDiscoverTimeout() {
        if (state == ConnectionState.SERVICE_DISCOVERING) {
            notifyObservers("onConnectTimeout", o -> o.onConnectTimeout(device, 2));
            disconnect();
        }
    }

    private synchronized void onRequestTimeout() {
        if (current != null) {
            fail(current, FAIL_TIMEOUT);
        }
    }

    /** Ends the running request (if it is still the running one) and starts the next. */
    private void finish(Request request, EasyBLE.Call call, String method) {
        if (current != request) {
            return;
        }
        ble.mainHandler.removeCallbacks(requestTimeout);
        current = null;
        notifyObservers(method, call);
        executeNext();
    }

    private void fail(Request request, int failType) {
        finish(request, o -> o.onRequestFailed(request, failType, request.value), "onRequestFailed");
    }

    /** The running request, if it is of the type and (when characteristic is given) for that characteristic. */
    private Request running(BluetoothGatt g, RequestType type, BluetoothGattCharacteristic characteristic) {
        Request request = current;
        if (g != gatt || request == null || request.type != type
                || (characteristic != null && !characteristic.getUuid().equals(request.characteristic))) {
            return null;
        }
        return request;
    }

    private void onRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        synchronized (this) {
            Request request = running(g, RequestType.READ_CHARACTERISTIC, characteristic);
            if (request == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] bytes = value == null ? new byte[0] : value;
                finish(request, o -> o.onCharacteristicRead(request, bytes), "onCharacteristicRead");
            } else {
                fail(request, FAIL_STATUS);
            }
        }
    }

    private void onChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGattService service = characteristic.getService();
        if (service == null || value == null) {
            return;
        }
        notifyObservers("onCharacteristicChanged", o -> o.onCharacteristicChanged(device, service.getUuid(),
                characteristic.getUuid(), value));
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            synchronized (Connection.this) {
                if (g != gatt) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (state == ConnectionState.CONNECTING) {
                        ble.mainHandler.removeCallbacks(connectTimeout);
                        setState(ConnectionState.CONNECTED);
                        ble.mainHandler.postDelayed(startDiscovery, configuration.discoverServicesDelayMillis);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    boolean wasUp = state.isConnected();
                    disconnect();
                    if (!wasUp) {
                        notifyObservers("onConnectFailed", o -> o.onConnectFailed(device, status));
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            synchronized (Connection.this) {
                if (g != gatt || state != ConnectionState.SERVICE_DISCOVERING) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    ble.mainHandler.removeCallbacks(discoverTimeout);
                    setState(ConnectionState.SERVICE_DISCOVERED);
                } else {
                    onDiscoverTimeout();
                }
            }
        }

        @Override
        public void onCharacteristicRead(@NonNull BluetoothGatt g, @NonNull BluetoothGattCharacteristic characteristic,
                                         @NonNull byte[] value, int status) {
            onRead(g, characteristic, value, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onRead(g, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (Connection.this) {
                Request request = running(g, RequestType.WRITE_CHARACTERISTIC, characteristic);
                if (request == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    finish(request, o -> o.onCharacteristicWrite(request, request.value), "onCharacteristicWrite");
                } else {
                    fail(request, FAIL_STATUS);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            synchronized (Connection.this) {
                Request request = current;
                if (g != gatt || request == null || !CLIENT_CONFIG.equals(descriptor.getUuid())
                        || (request.type != RequestType.SET_NOTIFICATION && request.type != RequestType.SET_INDICATION)) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    finish(request, o -> o.onNotificationChanged(request, request.enable), "onNotificationChanged");
                } else {
                    fail(request, FAIL_STATUS);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt g, @NonNull BluetoothGattCharacteristic characteristic,
                                            @NonNull byte[] value) {
            onChanged(characteristic, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onChanged(characteristic, characteristic.getValue());
        }
    };
}
