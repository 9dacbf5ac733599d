/*
 * Stand-in for RejectFastViewClickListener of the cn.wandersnail.widget library (the app maker's
 * own library, which cannot be used here); written from this app's calls. Accepts a click unless
 * it comes within the interval of the last accepted one.
 */
package cn.wandersnail.widget.listener;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

public class RejectFastViewClickListener implements View.OnClickListener {
    private final long interval;
    private final RejectableViewClickCallback callback;
    private boolean accepted;
    private long lastAcceptTime;

    /** interval in milliseconds. */
    public RejectFastViewClickListener(long interval, @NonNull RejectableViewClickCallback callback) {
        this.interval = interval;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (accepted && now - lastAcceptTime < interval) {
            callback.onReject(v);
        } else {
            accepted = true;
            lastAcceptTime = now;
            callback.onAccept(v);
        }
    }
}
