/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A scanned BLE device: name, address, RSSI and connection state. Equal by address; sorts by RSSI,
 * strongest first. Subclasses that are parcelled give their own CREATOR, which reads the
 * BluetoothDevice first and then calls {@link #readFromParcel(Parcel)}.
 */
public class Device implements Parcelable, Comparable<Device> {
    private final BluetoothDevice originDevice;
    String name = "";
    int rssi;
    ConnectionState connectionState = ConnectionState.DISCONNECTED;

    public Device(@NonNull BluetoothDevice originDevice) {
        this.originDevice = originDevice;
        try {
            String deviceName = originDevice.getName();
            if (deviceName != null) {
                name = deviceName;
            }
        } catch (SecurityException ignored) {
            // API 31+ without BLUETOOTH_CONNECT: the name stays unknown
        }
    }

    /** The name, "" when unknown. */
    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getAddress() {
        return originDevice.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    @NonNull
    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public boolean isConnecting() {
        return connectionState == ConnectionState.CONNECTING
                || connectionState == ConnectionState.SCANNING_FOR_RECONNECTION;
    }

    /** True while the link is up (CONNECTED, SERVICE_DISCOVERING, SERVICE_DISCOVERED). */
    public boolean isConnected() {
        return connectionState.isConnected();
    }

    public boolean isDisconnected() {
        return connectionState.isDisconnected();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes the BluetoothDevice, then name and RSSI. */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(originDevice, flags);
        dest.writeString(name);
        dest.writeInt(rssi);
    }

    /** Reads what {@link #writeToParcel} wrote after the BluetoothDevice. */
    protected void readFromParcel(@NonNull Parcel in) {
        String parcelName = in.readString();
        name = parcelName == null ? "" : parcelName;
        rssi = in.readInt();
    }

    @Override
    public int compareTo(@NonNull Device other) {
        return Integer.compare(other.rssi, rssi);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && getAddress().equals(((Device) o).getAddress());
    }

    @Override
    public int hashCode() {
        return getAddress().hashCode();
    }
}
