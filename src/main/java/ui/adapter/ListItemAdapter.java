/*
 * Abstract base adapter whose row count comes from its public data list.
 */
package ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 列表条目加载封装
 */
public abstract class ListItemAdapter<T> extends RecyclerAdapter<RecyclerAdapter<?>.ViewHolder> {
    // 列表数据集合
    public List<T> data;

    public ListItemAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Reads the field once so the null check and size() see the same list; a null list gives
        // zero rows.
        List<T> items = this.data;
        return items == null ? 0 : items.size();
    }
}
