/*
 * DateDialog calls onSelected with the year and a 1-based month and day on confirm, and onCancel
 * on cancel.
 */
package app.common.picker;

import ui.adapter.BaseDialog;

/**
 * 类 : 日期选择监听
 */
public interface PickerListener {
    void onSelected(BaseDialog dialog, int year, int month, int day);

    void onCancel(BaseDialog dialog);
}
