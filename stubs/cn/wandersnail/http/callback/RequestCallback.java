/*
 * Stand-in for RequestCallback of the cn.wandersnail.http library (the app maker's own library,
 * which cannot be used here); written from this app's calls. Both methods run on the main thread.
 */
package cn.wandersnail.http.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.ResponseBody;
import retrofit2.Response;

public interface RequestCallback<T> {
    /** A 2xx answer; convertedResponse is what the converter made of the body. */
    void onSuccess(@NonNull Response<ResponseBody> response, @Nullable T convertedResponse);

    /** Network failure, non-2xx status or conversion failure. */
    void onError(@NonNull Throwable t);
}
