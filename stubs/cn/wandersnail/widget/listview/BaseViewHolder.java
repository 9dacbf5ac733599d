/*
 * Stand-in for BaseViewHolder of the cn.wandersnail.widget library (the app maker's own library,
 * which cannot be used here); written from this app's calls.
 */
package cn.wandersnail.widget.listview;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class BaseViewHolder<T> {
    /** Fills the row view for the item at position. */
    public abstract void onBind(T item, int position);

    /** Makes the row view; called once per holder. */
    @NonNull
    public abstract View createView();
}
