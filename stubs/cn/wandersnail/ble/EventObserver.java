/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * BLE events, each with an empty default. Observers are the one passed to
 * {@link EasyBLE#connect} and every registered one. A method whose override is annotated
 * {@code @RunOn(ThreadMode.MAIN)} is called on the main thread; the others on the thread the event
 * arrived on (GATT callbacks may come on a binder thread; timeouts and broadcasts on the main thread).
 */
public interface EventObserver {
    /** BluetoothAdapter.ACTION_STATE_CHANGED, with the new BluetoothAdapter state. */
    default void onBluetoothAdapterStateChanged(int state) {
    }

    default void onConnectionStateChanged(@NonNull Device device) {
    }

    /** The link went down with a GATT error status (failType) before it was up. */
    default void onConnectFailed(@NonNull Device device, int failType) {
    }

    /** type 0: device not found; 1: could not connect in time; 2: service discovery failed or timed out. */
    default void onConnectTimeout(@NonNull Device device, int type) {
    }

    default void onCharacteristicRead(@NonNull Request request, @NonNull byte[] value) {
    }

    /** value: the bytes written. */
    default void onCharacteristicWrite(@NonNull Request request, @NonNull byte[] value) {
    }

    /** A notification or indication from the peripheral. */
    default void onCharacteristicChanged(@NonNull Device device, @NonNull UUID serviceUuid,
                                         @NonNull UUID characteristicUuid, @NonNull byte[] value) {
    }

    default void onNotificationChanged(@NonNull Request request, boolean isEnabled) {
    }

    default void onMtuChanged(@NonNull Request request, int mtu) {
    }

    /**
     * failType 1: not connected; 2: service or characteristic not found; 3: the GATT call was
     * refused; 4: the peripheral answered with an error status; 5: no answer in time. value: the bytes
     * of a failed write, else null.
     */
    default void onRequestFailed(@NonNull Request request, int failType, @Nullable Object value) {
    }
}
