/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

/** State of a {@link Device}'s connection. */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    /** Named by the app; this stand-in never scans to reconnect. */
    SCANNING_FOR_RECONNECTION,
    CONNECTED,
    SERVICE_DISCOVERING,
    SERVICE_DISCOVERED,
    /** The connection was released and its gatt closed. */
    RELEASED;

    /** True while the link is up (CONNECTED, SERVICE_DISCOVERING, SERVICE_DISCOVERED). */
    boolean isConnected() {
        return this == CONNECTED || this == SERVICE_DISCOVERING || this == SERVICE_DISCOVERED;
    }

    boolean isDisconnected() {
        return this == DISCONNECTED || this == RELEASED;
    }
}
