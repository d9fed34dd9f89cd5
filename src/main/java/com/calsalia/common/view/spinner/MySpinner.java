package com.calsalia.common.view.spinner;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

import com.calsalia.app.turbo.R;
import ui.adapter.ViewIds;
import lib.common.base.widget.spinner.ListSpinnerAdapter;
import lib.common.base.widget.spinner.ObjectSpinnerAdapter;
import lib.common.base.widget.spinner.BaseSpinnerAdapter;
import lib.tools.base.util.helper.ColorUtils;

/**
 * A text view that works as a dropdown. Tapping shows a PopupWindow holding a ListView; picking a
 * row sets the text and notifies the listener. Index 0 is treated as the "全部…" entry and shows a
 * short title in the neutral color.
 */
public class MySpinner extends AppCompatTextView {

    /**
     * The OnItemSelectedListener
     */
    public OnItemSelectedListener<Object> onItemSelectedListener;

    /**
     * The OnNothingSelectedListener
     */
    public OnNothingSelectedListener onNothingSelectedListener;

    /**
     * The adapter used
     */
    public BaseSpinnerAdapter adapter;

    /**
     * The current selected index
     */
    public int selectedIndex;

    public final Context context;

    public int arrowColor;

    public int dimmedArrowColor;

    public int textColor;

    public ListView lvSpinner;

    public Drawable arrowDrawable;

    public boolean hideArrow;

    public PopupWindow popupWindow;

    public boolean popupShowing;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * 设置适配器并更新标题文本
     * Sets the current adapter
     * @param adapter the adapter to set
     */
    public void setAdapter(ListAdapter adapter) {
        // The plain ListAdapter is wrapped, because the selection logic reads items through
        // BaseSpinnerAdapter.
        this.adapter = new ListSpinnerAdapter(getContext(), adapter);
        setAdapterInternal(this.adapter);
    }

    /**
     * 设置列表数据并更新标题文本
     * Sets the current items
     * @param items  the items to set
     */
    public <T> void setItems(T... items) {
        // Arrays.asList gives a fixed-size list backed by the given array.
        setItems(Arrays.asList(items));
    }

    /**
     * 使用列表数据创建适配器并更新标题文本
     * Sets the current items
     * @param items  the items to set
     */
    public void setItems(List<?> items) {
        this.adapter = new ObjectSpinnerAdapter<>(getContext(), items);
        setAdapterInternal(this.adapter);
    }

    /**
     * Sets the current adapter
     * @param adapter the adapter to set
     */
    public <T> void setAdapter(ObjectSpinnerAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapterInternal(adapter);
    }

    /**
     * Sets the item selected listener.
     * @param onItemSelectedListener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener<Object> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Sets the on nothing selected listener.
     * @param onNothingSelectedListener
     */
    public void setOnNothingSelectedListener(OnNothingSelectedListener onNothingSelectedListener) {
        this.onNothingSelectedListener = onNothingSelectedListener;
    }

    /**
     * Runs from both constructors. It reads attributes, sets the arrow for the layout direction,
     * then builds the popup and its list.
     */
    public final void init(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MySpinner);
        // Read before the attributes, as the fallback text color. The arrow tint in turn falls
        // back to the text color.
        int defaultTextColor = this.getTextColors().getDefaultColor();

        boolean isRtl;

        int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
        isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;

        try {
            // 初始化颜色
            textColor = ta.getColor(R.styleable.MySpinner_ms_text_color, defaultTextColor);
            arrowColor = ta.getColor(R.styleable.MySpinner_ms_arrow_tint, textColor);
            hideArrow = ta.getBoolean(R.styleable.MySpinner_ms_hide_arrow, false);

            // The dimmed color uses alpha 0.80 and is shown while the view is disabled.
            dimmedArrowColor = ColorUtils.withAlpha(arrowColor, 0.80f);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            ta.recycle();
        }

        setGravity(Gravity.CENTER);
        setClickable(true);
        setPadding(0, 0, 0, 0);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        if (isRtl) {
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        if (!hideArrow) {
            // mutate() stops the color filter from reaching other users of the same drawable
            // resource.
            arrowDrawable = ContextCompat.getDrawable(context, R.drawable.ms_arrow).mutate();
            arrowDrawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);

            // In RTL the arrow sits on the left, otherwise on the right.
            if (isRtl) {
                setCompoundDrawablesWithIntrinsicBounds(arrowDrawable, null, null, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            }

            setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp_6));
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.spinner_layout, null);

        lvSpinner = popupView.findViewById(ViewIds.lv_spinner);
        // The list takes this view's id as known during construction.
        lvSpinner.setId(getId());
        lvSpinner.setItemsCanFocus(true);
        lvSpinner.setOnItemClickListener(this::onItemClick);

        // 点击列表外部关闭列表对话框
        popupView.setOnClickListener(view -> dismissPopup());

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        // Outside touches dismiss the popup; being focusable, it also takes the back key.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ms_popwindow_bg));
        // Runs on every dismissal, including one after a pick. onItemClick clears popupShowing
        // first, so onNothingSelected fires only when the popup closes without a pick. Only index
        // 0 gets the neutral color back here.
        popupWindow.setOnDismissListener(() -> {

            if (selectedIndex == 0) {
                setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                setArrowColor(ContextCompat.getColor(context, R.color.color_323232));
            }
            if (popupShowing && onNothingSelectedListener != null) {
                onNothingSelectedListener.onNothingSelected(this);
            }

            if (!hideArrow) {
                animateArrow(false);
            }
        });
    }


    /**
     * Sets the text and arrow color.
     */
    public void setTextAndArrowColor(int color) {

        // A value of 0 or below means the default. Any other value is read as a color resource id,
        // not a color value.
        if (color <= 0) {
            setTextColor(ContextCompat.getColor(context, R.color.color_323232));
            setArrowColor(ContextCompat.getColor(context, R.color.color_323232));
        } else {
            setTextColor(ContextCompat.getColor(context, color));
            setArrowColor(ContextCompat.getColor(context, color));
        }
    }

    /**
     * Sets the arrow color.
     */
    public void setArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
        dimmedArrowColor = ColorUtils.withAlpha(arrowColor, 0.8f);
        if (arrowDrawable != null) {
            arrowDrawable.setColorFilter(this.arrowColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Animates the level of the arrow drawable up or down.
     */
    public final void animateArrow(boolean shouldRotateUp) {
        // Drawable levels run from 0 to 10000: up animates 0 to 10000, down the reverse.
        // arrowDrawable is null when the arrow is hidden, so every caller checks hideArrow first.
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.start();
    }

    /**
     * Dismisses the popup, turning the arrow back unless it is hidden.
     */
    public void dismissPopup() {
        if(!hideArrow) {
            animateArrow(false);
        }
        popupWindow.dismiss();
    }

    /**
     * Highlights the text and arrow and shows the popup below the {@link MySpinner}
     */
    public void showPopup() {

        // The text and arrow keep this highlight after closing unless index 0 is selected.
        setTextColor(ContextCompat.getColor(context, R.color.color_E64A4A));
        setArrowColor(ContextCompat.getColor(context, R.color.color_E64A4A));
        if(!hideArrow) {
            animateArrow(true);
        }

        // This flag lets the dismiss listener tell a plain dismissal from a selection.
        popupShowing = true;
        popupWindow.showAsDropDown(this);
    }

    /**
     * Called when an item in the popup list is clicked
     * @param parent The AdapterView where the click happened
     * @param view The view within the AdapterView that was clicked
     * @param position the position of the view in the list
     * @param id the row id of the item that was clicked
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Both fields are set before dismissPopup, so the dismiss listener sees the new index and
        // skips onNothingSelected.
        selectedIndex = position;
        popupShowing = false;
        // Get the object
        Object item = adapter.getItemAt(position);
        // The adapter keeps its own selected index, and it must match this view's.
        adapter.selectedIndex = position;
        // Set the text
        setSelectText(item.toString());
        // Close the dropdown
        dismissPopup();
        // Run listener
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, position, id, item);
        }
    }

    private void setAdapterInternal(BaseSpinnerAdapter adapter) {
        lvSpinner.setAdapter(adapter);
        // A stale index is reset: index 5 with a new 3-item adapter becomes 0.
        if (selectedIndex >= adapter.getCount()) {
            selectedIndex = 0;
        }
        if (adapter.getCount() > 0) {
            setSelectText(adapter.getItemAt(selectedIndex).toString());
        } else {
            // An empty adapter clears the text.
            setText("");
        }
    }

    private void setSelectText(String selectText) {

        // At index 0 the four "全部…" labels map to short titles, so "全部工序" shows "工序". Any other
        // text at index 0 leaves the current text unchanged.
        if (selectedIndex == 0) {

            if (TextUtils.equals(selectText, "全部标段")) {
                setText("标段");
            }
            if (TextUtils.equals(selectText, "全部工序")) {
                setText("工序");
            }
            if (TextUtils.equals(selectText, "全部类型")) {
                setText("记工类型");
            }
            if (TextUtils.equals(selectText, "全部工友")) {
                setText("工友");
            }

            setTextColor(ContextCompat.getColor(context, R.color.color_323232));
            setArrowColor(ContextCompat.getColor(context, R.color.color_323232));
        } else {
            setText(adapter.getItemAt(selectedIndex).toString());
        }
    }

    /**
     * Selects the item at the given position and updates the title text.
     */
    public void setSelectedIndex(int position) {
        // Without an adapter or items this does nothing.
        if (adapter != null && adapter.getCount() > 0) {
            if (position < 0 || position >= adapter.getCount()) {
                throw new IllegalArgumentException("Position must be lower than adapter count!");
            }
            adapter.selectedIndex = position;
            selectedIndex = position;
            setSelectText(adapter.getItemAt(position).toString());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // arrowDrawable is null when the arrow is hidden. A disabled view shows the dimmed color.
        if(arrowDrawable != null) {
            arrowDrawable.setColorFilter(enabled ? arrowColor : dimmedArrowColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Interface definition for a callback to be invoked when an item in this
     * view has been selected.
     */
    public interface OnItemSelectedListener<T> {

        /**
         * Callback method to be invoked when an item in this view has been
         * clicked in the popup list.
         * @param view The {@link MySpinner} view
         * @param position The position of the view in the adapter
         * @param id The row id of the item that is selected
         * @param item The item of that row
         */
        void onItemSelected(MySpinner view, int position, long id, T item);
    }

    public interface OnNothingSelectedListener {

        /**
         * Callback method to be invoked when the popup is dismissed
         * without an item being selected.
         * @param view The {@link MySpinner} view
         */
        void onNothingSelected(MySpinner view);
    }

    /**
     * @return The selected index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * @return The list view in the popup
     */
    public ListView getLvSpinner() {
        return lvSpinner;
    }

    /**
     * @return The items in the popup
     */
    public List<?> getItems() {
        // Returns null without an adapter.
        if(adapter == null) {
            return null;
        }
        return adapter.getItems();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The popup size is set again on every measure pass, before this view measures itself.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(context.getResources().getDisplayMetrics().heightPixels - (int)(100 * context.getResources().getDisplayMetrics().density + 0.5f));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public Parcelable onSaveInstanceState() {

        // Saved in a Bundle under three keys. An open popup is dismissed now and reopened after
        // restore.
        Bundle bundle = new Bundle();

        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("state", superState);
        bundle.putInt("selected_index", selectedIndex);

        if (popupWindow != null) {
            bundle.putBoolean("is_popup_showing", popupWindow.isShowing());
            // Dismiss the popup while the state is saved
            dismissPopup();
        } else {
            bundle.putBoolean("is_popup_showing", false);
        }

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if(state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            selectedIndex = bundle.getInt("selected_index");

            if (adapter != null) {
                // The text is set directly here, skipping the index-0 title mapping in
                // setSelectText.
                setText(adapter.getItemAt(selectedIndex).toString());
                adapter.selectedIndex = selectedIndex;
            }

            if (bundle.getBoolean("is_popup_showing", false)) {
                if (popupWindow != null) {
                    // Show the popup again from the message queue
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showPopup();
                        }
                    });
                }
            }

            // The superclass state is unwrapped first, because passing the Bundle to super would
            // be rejected as the wrong state class.
            state = bundle.getParcelable("state");
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Toggles on ACTION_UP, only while enabled and clickable. super still handles the event,
        // so click listeners run as well.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && isClickable()) {

            if(!popupWindow.isShowing()) {
                showPopup();
            } else {
                dismissPopup();
            }
        }

        return super.onTouchEvent(event);
    }

}
