/*
 * Stand-in for the requester of the cn.wandersnail.http library (the app maker's own library,
 * which cannot be used here); written from this app's calls. A GET request on OkHttp whose body
 * goes through the converter.
 */
package cn.wandersnail.http;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import cn.wandersnail.http.callback.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class Requester {
    private final OkHttpClient client;
    private String url;
    private Configuration configuration;
    private Converter<ResponseBody, ?> converter;

    Requester(OkHttpClient client) {
        this.client = client;
    }

    @NonNull
    public Requester setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }

    @NonNull
    public Requester setConfiguration(@NonNull Configuration configuration) {
        this.configuration = configuration;
        return this;
    }

    @NonNull
    public Requester setConverter(@NonNull Converter<ResponseBody, ?> converter) {
        this.converter = converter;
        return this;
    }

    /** Runs the request on the calling thread (not the main one). */
    @NonNull
    public <T> ConvertedResponse<T> execute() {
        try (Response response = newCall().execute()) {
            if (response.isSuccessful()) {
                return new ConvertedResponse<>(this.<T>convert(response.body().bytes(), response));
            }
        } catch (Exception ignored) {
            // any failure gives a null result
        }
        return new ConvertedResponse<>(null);
    }

    /** Runs the request in the background; the callback is called on the main thread. */
    public <T> void enqueue(@NonNull RequestCallback<T> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        Call call;
        try {
            call = newCall();
        } catch (Exception e) {
            handler.post(() -> callback.onError(e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                handler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] bytes = response.body().bytes();
                    T converted = convert(bytes, response);
                    retrofit2.Response<ResponseBody> resp = retrofit2.Response.success(
                            ResponseBody.create(bytes, response.body().contentType()), response);
                    handler.post(() -> callback.onSuccess(resp, converted));
                } catch (Exception e) {
                    handler.post(() -> callback.onError(e));
                }
            }
        });
    }

    private Call newCall() {
        OkHttpClient c = client;
        if (configuration != null && configuration.callTimeout > 0) {
            c = client.newBuilder().callTimeout(configuration.callTimeout, TimeUnit.SECONDS).build();
        }
        return c.newCall(new Request.Builder().url(url).build());
    }

    @SuppressWarnings("unchecked")
    private <T> T convert(byte[] bytes, Response response) throws IOException {
        return (T) converter.convert(ResponseBody.create(bytes, response.body().contentType()));
    }
}
