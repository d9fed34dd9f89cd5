/*
 * Base adapter for spinner lists: subclasses supply the count and the items, and this class draws
 * each row as one text. The row text is String.valueOf of the item, and the row at selectedIndex
 * gets a distinct color.
 */
package lib.common.base.widget.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calsalia.app.turbo.R;

import java.util.List;

/**
 * MySpinner 下拉列表的适配器基类：每行一个文本，选中行用强调色
 */
public abstract class BaseSpinnerAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Starts at 0, so the first row is highlighted until a caller changes it. The value is not
     * checked against getCount.
     */
    public int selectedIndex;

    public BaseSpinnerAdapter(Context context) {
        this.context = context;
    }

    public abstract Object getItemAt(int position);

    public abstract List<?> getItems();

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Only new rows are inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_list_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.tv_spinner_item);
        // String.valueOf prints "null" for a null item instead of failing.
        textView.setText(String.valueOf(getItemAt(position)));
        // Color is set on every bind, because a recycled row may have been the selected one.
        textView.setTextColor(ContextCompat.getColor(context, position == selectedIndex ? R.color.color_E64A4A : R.color.color_323232));
        return convertView;
    }
}
