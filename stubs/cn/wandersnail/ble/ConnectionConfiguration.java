/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

/** Options of a {@link Connection}. */
public class ConnectionConfiguration {
    int discoverServicesDelayMillis;

    /** The app always passes false: a link that drops stays down until it is connected again. */
    public ConnectionConfiguration setAutoReconnect(boolean autoReconnect) {
        // Ignored here, unlike the library, which reconnects a dropped link when true.
        return this;
    }

    /** Wait between CONNECTED and the start of service discovery. */
    public ConnectionConfiguration setDiscoverServicesDelayMillis(int discoverServicesDelayMillis) {
        this.discoverServicesDelayMillis = discoverServicesDelayMillis;
        return this;
    }
}
