/*
 * Shows each date picker string in a picker_item row: onCreateViewHolder makes a PickerItemHolder
 * for every position, and onBindView writes the matching entry of data into that holder's text
 * view. The PickerBase argument is accepted but not kept.
 */
package app.common.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsalia.app.turbo.R;
import ui.adapter.ListItemAdapter;
import ui.adapter.RecyclerAdapter;

/**
 * 类 : 日期选择适配器
 */
public final class DatePickerAdapter extends ListItemAdapter {

    public DatePickerAdapter(Context context, PickerBase pickerBase) {
        super(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same holder, so viewType is not consulted.
        return new PickerItemHolder();
    }

    /**
     * 自定义布局
     */
    public final class PickerItemHolder extends RecyclerAdapter<RecyclerAdapter<?>.ViewHolder>.ViewHolder {

        public final TextView nameView;

        public PickerItemHolder() {
            super(R.layout.picker_item);
            nameView = findViewById(R.id.tv_picker_name);
        }

        @Override
        public void onBindView(int position) {
            // String.valueOf turns any entry into text, including null as the word null.
            nameView.setText(String.valueOf(data.get(position)));
        }

    }
}
