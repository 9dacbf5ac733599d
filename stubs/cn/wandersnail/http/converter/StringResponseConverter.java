/*
 * Stand-in for StringResponseConverter of the cn.wandersnail.http library (the app maker's own
 * library, which cannot be used here); written from this app's calls. The body as text.
 */
package cn.wandersnail.http.converter;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class StringResponseConverter implements Converter<ResponseBody, String> {
    @Override
    public String convert(@NonNull ResponseBody value) throws IOException {
        return value.string();
    }
}
