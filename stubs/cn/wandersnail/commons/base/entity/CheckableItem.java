/*
 * Stand-in for CheckableItem of the cn.wandersnail.commons library (the app maker's own library,
 * which cannot be used here); written from this app's calls: a data item with a checked flag.
 */
package cn.wandersnail.commons.base.entity;

import androidx.annotation.Nullable;

public class CheckableItem<T> {
    private final T data;
    private boolean checked;

    public CheckableItem(@Nullable T data) {
        this.data = data;
    }

    @Nullable
    public T getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
