/*
 * Shows the items of an existing ListAdapter. Its count and items are read live from the wrapped
 * adapter, while its own row views are used for display.
 */
package lib.common.base.widget.spinner;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 把普通 ListAdapter 的条目交给 MySpinner
 */
public class ListSpinnerAdapter extends BaseSpinnerAdapter {

    private final ListAdapter adapter;

    public ListSpinnerAdapter(Context context, ListAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItemAt(int position) {
        return adapter.getItem(position);
    }

    @Override
    public List<?> getItems() {
        // Builds a new list on each call, so the result is a snapshot that later adapter changes
        // do not update.
        List<Object> items = new ArrayList<>(adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }
}
