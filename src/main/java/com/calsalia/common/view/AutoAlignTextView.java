/*
 * Sets the text alignment from the line count after each layout, centering single-line text and
 * aligning wrapped text to the start.
 */
package com.calsalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 一行或多行显示的自动居左或居中文本
 */
public class AutoAlignTextView extends AppCompatTextView {

    public AutoAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAlignTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The line count is read after super.onLayout has laid the text out, and empty text (zero
        // lines) is centered as well.
        if (getLineCount() <= 1) {
            this.setGravity(Gravity.CENTER);
        } else {
            this.setGravity(Gravity.START);
        }
    }

}
