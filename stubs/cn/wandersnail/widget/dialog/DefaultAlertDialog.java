/*
 * Stand-in for DefaultAlertDialog of the cn.wandersnail.widget library (the app maker's own
 * library, which cannot be used here); written from this app's calls. An alert built in code
 * (title, message, optional content view, negative and positive buttons) in a real
 * android.app.Dialog; a button calls its listener, then dismisses.
 */
package cn.wandersnail.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class DefaultAlertDialog {
    private final Activity activity;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentLayout;
    private final View buttonDivider;
    private final LinearLayout buttonRow;
    private final TextView negativeButton;
    private final View middleDivider;
    private final TextView positiveButton;

    public DefaultAlertDialog(@NonNull Activity activity) {
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        titleView = newText(17, Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(dp(20), dp(20), dp(20), 0);
        messageView = newText(15, 0xFF333333);
        messageView.setPadding(dp(20), dp(20), dp(20), dp(20));
        contentLayout = new FrameLayout(activity);
        contentLayout.setPadding(dp(20), dp(16), dp(20), dp(16));
        contentLayout.setVisibility(View.GONE);
        buttonDivider = newDivider();
        buttonRow = new LinearLayout(activity);
        negativeButton = newText(16, 0xFF666666);
        middleDivider = newDivider();
        positiveButton = newText(16, 0xFF1E88E5);
        buttonRow.addView(negativeButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttonRow.addView(middleDivider, new LinearLayout.LayoutParams(1, dp(48)));
        buttonRow.addView(positiveButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        for (TextView button : new TextView[]{negativeButton, positiveButton}) {
            button.setGravity(Gravity.CENTER);
        }
        root.addView(titleView);
        root.addView(messageView);
        root.addView(contentLayout);
        root.addView(buttonDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttonRow);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    public DefaultAlertDialog setTitle(@NonNull CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    @NonNull
    public DefaultAlertDialog setMessage(@NonNull CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    @NonNull
    public DefaultAlertDialog setMessage(@StringRes int resId) {
        return setMessage(activity.getText(resId));
    }

    /** A view shown under the message, laid out with params. */
    @NonNull
    public DefaultAlertDialog setContentView(@NonNull View view, @NonNull ViewGroup.LayoutParams params) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, params);
        contentLayout.setVisibility(View.VISIBLE);
        return this;
    }

    @NonNull
    public DefaultAlertDialog setNegativeButton(@StringRes int resId, @Nullable View.OnClickListener listener) {
        return setNegativeButton(activity.getText(resId), listener);
    }

    @NonNull
    public DefaultAlertDialog setNegativeButton(@NonNull CharSequence text, @Nullable View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    @NonNull
    public DefaultAlertDialog setPositiveButton(@StringRes int resId, @Nullable View.OnClickListener listener) {
        return setPositiveButton(activity.getText(resId), listener);
    }

    @NonNull
    public DefaultAlertDialog setPositiveButton(@NonNull CharSequence text, @Nullable View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    @NonNull
    public DefaultAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        boolean negative = negativeButton.getVisibility() == View.VISIBLE;
        boolean positive = positiveButton.getVisibility() == View.VISIBLE;
        middleDivider.setVisibility(negative && positive ? View.VISIBLE : View.GONE);
        buttonRow.setVisibility(negative || positive ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(buttonRow.getVisibility());
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void setButton(TextView button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
    }

    /** A TextView hidden until it gets text. */
    private TextView newText(float sp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setVisibility(View.GONE);
        return view;
    }

    private View newDivider() {
        View view = new View(activity);
        view.setBackgroundColor(0xFFE0E0E0);
        return view;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
