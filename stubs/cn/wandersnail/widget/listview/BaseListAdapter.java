/*
 * Stand-in for BaseListAdapter of the cn.wandersnail.widget library (the app maker's own library,
 * which cannot be used here); written from this app's calls. A ListView adapter over a list it
 * owns; each row view is made once by its holder and bound on every getView.
 */
package cn.wandersnail.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;

    public BaseListAdapter(@NonNull Context context) {
        this(context, new ArrayList<>());
    }

    /** The adapter keeps its own copy of items. */
    public BaseListAdapter(@NonNull Context context, @NonNull List<T> items) {
        this.context = context;
        this.items = new ArrayList<>(items);
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    /** The adapter's list; changes show after notifyDataSetChanged(). */
    @NonNull
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            holder = createViewHolder(position);
            convertView = holder.createView();
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        holder.onBind(getItem(position), position);
        return convertView;
    }

    /** A new holder for a row; its createView() is called once right after. */
    @NonNull
    protected abstract BaseViewHolder<T> createViewHolder(int position);
}
