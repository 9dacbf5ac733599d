/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

import androidx.annotation.NonNull;

import java.util.UUID;

/** Builders of the {@link Request}s the app runs. */
public class RequestBuilderFactory {
    @NonNull
    public Request.Builder getReadCharacteristicBuilder(@NonNull UUID service, @NonNull UUID characteristic) {
        return new Request.Builder(new Request(RequestType.READ_CHARACTERISTIC, service, characteristic, null, false));
    }

    @NonNull
    public Request.Builder getWriteCharacteristicBuilder(@NonNull UUID service, @NonNull UUID characteristic,
                                                         @NonNull byte[] value) {
        return new Request.Builder(new Request(RequestType.WRITE_CHARACTERISTIC, service, characteristic, value, false));
    }

    @NonNull
    public Request.Builder getSetNotificationBuilder(@NonNull UUID service, @NonNull UUID characteristic, boolean enable) {
        return new Request.Builder(new Request(RequestType.SET_NOTIFICATION, service, characteristic, null, enable));
    }

    @NonNull
    public Request.Builder getSetIndicationBuilder(@NonNull UUID service, @NonNull UUID characteristic, boolean enable) {
        return new Request.Builder(new Request(RequestType.SET_INDICATION, service, characteristic, null, enable));
    }
}
