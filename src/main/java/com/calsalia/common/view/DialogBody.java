/*
 * A LinearLayout that runs the normal touch handling and then reports every touch as consumed, so
 * the touch is not passed on to its parent.
 */
package com.calsalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class DialogBody extends LinearLayout {
    public DialogBody(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogBody(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
