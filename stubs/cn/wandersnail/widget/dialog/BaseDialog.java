/*
 * Stand-in for BaseDialog of the cn.wandersnail.widget library (the app maker's own library, which
 * cannot be used here); written from this app's calls. Holds a real android.app.Dialog (no title,
 * transparent window background) whose content is the given view; not a Dialog itself, so
 * subclasses may declare setTitle, setMessage and the like.
 */
package cn.wandersnail.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public class BaseDialog<T extends BaseDialog<T>> {
    private final Activity activity;
    private final View view;
    private final Dialog dialog;

    public BaseDialog(@NonNull Activity activity, @LayoutRes int layoutId) {
        this(activity, LayoutInflater.from(activity).inflate(layoutId, null));
    }

    public BaseDialog(@NonNull Activity activity, @NonNull View view) {
        this.activity = activity;
        this.view = view;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @NonNull
    public View getView() {
        return view;
    }

    @NonNull
    public Activity getActivity() {
        return activity;
    }

    /** Size of the dialog's window in pixels (or ViewGroup.LayoutParams constants). */
    @SuppressWarnings("unchecked")
    public T setSize(int width, int height) {
        dialog.getWindow().setLayout(width, height);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDimAmount(float amount) {
        dialog.getWindow().setDimAmount(amount);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
