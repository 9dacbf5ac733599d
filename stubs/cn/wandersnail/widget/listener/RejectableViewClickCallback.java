/*
 * Stand-in for RejectableViewClickCallback of the cn.wandersnail.widget library (the app maker's
 * own library, which cannot be used here); written from this app's calls.
 */
package cn.wandersnail.widget.listener;

import android.view.View;

import androidx.annotation.Nullable;

public interface RejectableViewClickCallback {
    void onAccept(@Nullable View v);

    void onReject(@Nullable View v);
}
