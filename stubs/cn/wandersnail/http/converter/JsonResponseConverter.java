/*
 * Stand-in for JsonResponseConverter of the cn.wandersnail.http library (the app maker's own
 * library, which cannot be used here); written from this app's calls. Parses the body with Gson.
 */
package cn.wandersnail.http.converter;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private static final Gson gson = new Gson();
    private final Class<T> cls;

    public JsonResponseConverter(@NonNull Class<T> cls) {
        this.cls = cls;
    }

    @Override
    public T convert(@NonNull ResponseBody value) throws IOException {
        return gson.fromJson(value.string(), cls);
    }
}
