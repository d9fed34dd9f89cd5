/*
 * Spinner adapter over a plain list, where each row shows String.valueOf of its item.
 */
package lib.common.base.widget.spinner;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * 以对象列表为条目，行内显示对象的 toString()
 */
public class ObjectSpinnerAdapter<T> extends BaseSpinnerAdapter {

    private final List<T> items;

    public ObjectSpinnerAdapter(Context context, List<T> items) {
        super(context);
        // A null list becomes an empty immutable list. Otherwise the caller's list is kept as is,
        // so the caller's later edits to it appear here.
        this.items = items == null ? Collections.<T>emptyList() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public List<T> getItems() {
        return items;
    }
}
