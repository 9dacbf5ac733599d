/*
 * Stand-in for ToastUtils of the cn.wandersnail.commons library (the app maker's own library,
 * which cannot be used here); written from this app's calls. Short toasts with the application
 * context, safe from any thread (AppHolder must be initialised).
 */
package cn.wandersnail.commons.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import cn.wandersnail.commons.base.AppHolder;

public class ToastUtils {
    public static void showShort(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showShort(text));
            return;
        }
        Context context = AppHolder.getInstance().getContext();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(@StringRes int resId) {
        showShort(AppHolder.getInstance().getContext().getString(resId));
    }
}
