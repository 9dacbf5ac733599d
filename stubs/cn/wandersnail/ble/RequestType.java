/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

/** Kind of a {@link Request}. READ_DESCRIPTOR and CHANGE_MTU are named by the app but never built. */
public enum RequestType {
    READ_CHARACTERISTIC,
    WRITE_CHARACTERISTIC,
    SET_NOTIFICATION,
    SET_INDICATION,
    READ_DESCRIPTOR,
    CHANGE_MTU
}
