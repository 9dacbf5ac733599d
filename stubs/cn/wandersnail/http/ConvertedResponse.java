/*
 * Stand-in for the result of a synchronous request of the cn.wandersnail.http library (the app
 * maker's own library, which cannot be used here); written from this app's calls.
 */
package cn.wandersnail.http;

import androidx.annotation.Nullable;

public class ConvertedResponse<T> {
    @Nullable
    private final T convertedResponse;

    ConvertedResponse(@Nullable T convertedResponse) {
        this.convertedResponse = convertedResponse;
    }

    /** The converted body; null when the request failed, the status was not 2xx or conversion failed. */
    @Nullable
    public T getConvertedResponse() {
        return convertedResponse;
    }
}
