/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.wandersnail.ble.callback.ScanListener;
import cn.wandersnail.commons.poster.RunOn;
import cn.wandersnail.commons.poster.ThreadMode;

/**
 * BLE entry point, set up once by {@link #initialize}. Scans with the adapter's BluetoothLeScanner
 * (scan listeners are called on the main thread; the period ends on a main-thread Handler), keeps
 * one {@link Connection} per device address, and dispatches {@link EventObserver} events.
 */
public class EasyBLE {
    private static final EasyBLE instance = new EasyBLE();

    private final ScanConfiguration scanConfiguration = new ScanConfiguration();
    private final List<ScanListener> scanListeners = new CopyOnWriteArrayList<>();
    private final List<EventObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    /** Whether an observer class's method runs on the main thread, by "class#method". */
    private final Map<String, Boolean> mainThreadMethods = new ConcurrentHashMap<>();
    Application application;
    Handler mainHandler;
    private DeviceCreator deviceCreator;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /** The scanner of the running scan; null when not scanning. */
    private BluetoothLeScanner scanner;
    private volatile boolean initialized;

    private final Runnable scanPeriodEnd = this::stopScan;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onFound(result.getDevice(), result, result.getRssi(), false);
        }

        @Override
        public void onScanFailed(int errorCode) {
            failScan("Scan failed, error code " + errorCode);
        }
    };

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
                stopScan();
            }
            List<EventObserver> connectionObservers = new ArrayList<>();
            for (Connection connection : connections.values()) {
                connectionObservers.add(connection.observer);
            }
            notifyObservers(connectionObservers, "onBluetoothAdapterStateChanged",
                    o -> o.onBluetoothAdapterStateChanged(state));
        }
    };

    /** One call on an observer. */
    interface Call {
        void call(EventObserver observer);
    }

    private EasyBLE() {
    }

    @NonNull
    public static EasyBLE getInstance() {
        return instance;
    }

    /**
     * Gets the adapter through BluetoothManager and listens for adapter state changes. A second
     * call with another Application (a new process start) drops the old state. Without Bluetooth
     * hardware it stays uninitialised.
     */
    public synchronized void initialize(@NonNull Application application, @NonNull DeviceCreator deviceCreator) {
        this.deviceCreator = deviceCreator;
        if (application == this.application && initialized) {
            return;
        }
        if (application != this.application) {
            initialized = false;
            scanner = null;
            connections.clear();
            scanListeners.clear();
            observers.clear();
        }
        this.application = application;
        mainHandler = new Handler(Looper.getMainLooper());
        bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(stateReceiver, filter);
        }
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Nullable
    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isBluetoothOn() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    @NonNull
    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    public void addScanListener(@NonNull ScanListener listener) {
        if (!scanListeners.contains(listener)) {
            scanListeners.add(listener);
        }
    }

    public void removeScanListener(@NonNull ScanListener listener) {
        scanListeners.remove(listener);
    }

    public void registerObserver(@NonNull EventObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(@NonNull EventObserver observer) {
        observers.remove(observer);
    }

    /**
     * Starts a scan (ignored while one runs): onScanStart, then every result (again for each
     * sighting), then onScanStop when the configured period ends. Errors: onScanError 0 without the
     * scan permission (ACCESS_FINE_LOCATION; BLUETOOTH_SCAN on API 31+), 1 with location off on API
     * 23..30, 2 when the scanner cannot start or fails.
     */
    public synchronized void startScan() {
        if (!initialized || scanner != null) {
            return;
        }
        String permission = Build.VERSION.SDK_INT >= 31 ? Manifest.permission.BLUETOOTH_SCAN
                : Manifest.permission.ACCESS_FINE_LOCATION;
        if (ContextCompat.checkSelfPermission(application, permission) != PackageManager.PERMISSION_GRANTED) {
            notifyScanError(0, "Permission " + permission + " is not granted");
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 30 && !isLocationEnabled()) {
            notifyScanError(1, "Location service is off");
            return;
        }
        BluetoothLeScanner leScanner = isBluetoothOn() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (leScanner == null) {
            notifyScanError(2, "Bluetooth is off");
            return;
        }
        scanner = leScanner;
        runOnMain(() -> {
            for (ScanListener listener : scanListeners) {
                listener.onScanStart();
            }
        });
        if (scanConfiguration.acceptSysConnectedDevice) {
            try {
                for (BluetoothDevice device : bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)) {
                    onFound(device, null, 0, true);
                }
            } catch (SecurityException ignored) {
                // API 31+ without BLUETOOTH_CONNECT: no system-connected devices
            }
        }
        ScanSettings settings = scanConfiguration.scanSettings != null ? scanConfiguration.scanSettings
                : new ScanSettings.Builder().build();
        try {
            leScanner.startScan(null, settings, scanCallback);
        } catch (SecurityException | IllegalStateException e) {
            failScan(String.valueOf(e.getMessage()));
            return;
        }
        if (scanner == leScanner && scanConfiguration.scanPeriodMillis > 0) {
            mainHandler.postDelayed(scanPeriodEnd, scanConfiguration.scanPeriodMillis);
        }
    }

    /** Stops the scan and reports onScanStop. */
    public void stopScan() {
        if (endScan()) {
            notifyScanStop();
        }
    }

    /** Stops the scan without onScanStop. */
    public void stopScanQuietly() {
        endScan();
    }

    /**
     * Returns the device's connection, connecting it when it is disconnected (a new connection the
     * first time, the same one after disconnectConnection). observer gets this connection's events.
     */
    @Nullable
    public synchronized Connection connect(@NonNull Device device, @NonNull ConnectionConfiguration configuration,
                                           @Nullable EventObserver observer) {
        if (!initialized) {
            return null;
        }
        Connection connection = connections.get(device.getAddress());
        if (connection == null) {
            connection = new Connection(this, device, configuration, observer);
            connections.put(device.getAddress(), connection);
        }
        if (connection.isDisconnected()) {
            connection.connect();
        }
        return connection;
    }

    /** Disconnects the device's connection (state DISCONNECTED); connect() opens it again. */
    public void disconnectConnection(@NonNull Device device) {
        Connection connection = connections.get(device.getAddress());
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Closes and forgets the device's connection (state RELEASED). */
    public void releaseConnection(@NonNull Device device) {
        Connection connection = connections.remove(device.getAddress());
        if (connection != null) {
            connection.release();
        }
    }

    /** Stops the scan quietly, releases every connection and stops listening; initialize() again to use it. */
    public synchronized void destroy() {
        if (!initialized) {
            return;
        }
        endScan();
        for (Connection connection : connections.values()) {
            connection.release();
        }
        connections.clear();
        application.unregisterReceiver(stateReceiver);
        initialized = false;
    }

    /** The adapter's BluetoothDevice for the device's address (what connectGatt is called on). */
    BluetoothDevice getRemoteDevice(Device device) {
        return bluetoothAdapter.getRemoteDevice(device.getAddress());
    }

    /**
     * Calls every registered observer and the given ones (nulls skipped), each once. An observer
     * whose method is annotated @RunOn(ThreadMode.MAIN) gets it on the main thread (posted when
     * the event arrived on another thread); the others get it on this thread.
     */
    void notifyObservers(Collection<EventObserver> extra, String method, Call call) {
        Set<EventObserver> targets = new LinkedHashSet<>();
        for (EventObserver observer : extra) {
            if (observer != null) {
                targets.add(observer);
            }
        }
        targets.addAll(observers);
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (EventObserver observer : targets) {
            if (!onMain && runsOnMain(observer, method)) {
                mainHandler.post(() -> call.call(observer));
            } else {
                call.call(observer);
            }
        }
    }

    private boolean runsOnMain(EventObserver observer, String method) {
        String key = observer.getClass().getName() + "#" + method;
        Boolean main = mainThreadMethods.get(key);
        if (main == null) {
            main = false;
            for (Method m : observer.getClass().getMethods()) {
                RunOn runOn = m.getName().equals(method) ? m.getAnnotation(RunOn.class) : null;
                if (runOn != null) {
                    main = runOn.value() == ThreadMode.MAIN;
                    break;
                }
            }
            mainThreadMethods.put(key, main);
        }
        return main;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return Build.VERSION.SDK_INT >= 28 ? manager.isLocationEnabled()
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void onFound(BluetoothDevice bluetoothDevice, @Nullable ScanResult result, int rssi, boolean bySystem) {
        if (scanner == null) {
            return;
        }
        Device device = deviceCreator.create(bluetoothDevice, result);
        String recordName = result == null || result.getScanRecord() == null ? null
                : result.getScanRecord().getDeviceName();
        if (recordName != null) {
            device.name = recordName;
        }
        device.rssi = rssi;
        runOnMain(() -> {
            for (ScanListener listener : scanListeners) {
                listener.onScanResult(device, bySystem);
            }
        });
    }

    /** Ends the running scan; false when none was running. */
    private synchronized boolean endScan() {
        BluetoothLeScanner leScanner = scanner;
        if (leScanner == null) {
            return false;
        }
        scanner = null;
        mainHandler.removeCallbacks(scanPeriodEnd);
        try {
            leScanner.stopScan(scanCallback);
        } catch (SecurityException | IllegalStateException ignored) {
            // the adapter is already off, or the permission was withdrawn: nothing is scanning
        }
        return true;
    }

    private void failScan(String message) {
        if (endScan()) {
            notifyScanError(2, message);
            notifyScanStop();
        }
    }

    private void notifyScanStop() {
        runOnMain(() -> {
            for (ScanListener listener : scanListeners) {
                listener.onScanStop();
            }
        });
    }

    private void notifyScanError(int code, String message) {
        runOnMain(() -> {
            for (ScanListener listener : scanListeners) {
                listener.onScanError(code, message);
            }
        });
    }
}
