/*
 * Stand-in for the cn.wandersnail.ble library (the app maker's own, which cannot be used here):
 * written from this app's calls, on android.bluetooth.
 */
package cn.wandersnail.ble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

/** One GATT operation run by {@link Connection#execute(Request)}; made by {@link RequestBuilderFactory}. */
public class Request {
    final RequestType type;
    final UUID service;
    final UUID characteristic;
    /** The bytes to write (WRITE_CHARACTERISTIC). */
    final byte[] value;
    /** Enable or disable (SET_NOTIFICATION, SET_INDICATION). */
    final boolean enable;
    private String tag;

    Request(RequestType type, UUID service, UUID characteristic, byte[] value, boolean enable) {
        this.type = type;
        this.service = service;
        this.characteristic = characteristic;
        this.value = value;
        this.enable = enable;
    }

    /** The caller's tag, null when none was set. */
    @Nullable
    public String getTag() {
        return tag;
    }

    @NonNull
    public RequestType getType() {
        return type;
    }

    /** Builds one {@link Request}. */
    public static class Builder {
        private final Request request;

        Builder(Request request) {
            this.request = request;
        }

        public Builder setTag(@Nullable String tag) {
            request.tag = tag;
            return this;
        }

        @NonNull
        public Request build() {
            return request;
        }
    }
}
