package com.calsalia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import lib.common.base.AttrIds;
import ui.adapter.StyleIds;
import lib.common.base.widget.spinkit.sprite.ColorableSpinKitDrawable;
import lib.common.base.widget.spinkit.sprite.SpinKitDrawable;
import lib.common.base.widget.spinkit.style.FadingCircleDrawable;

public class SpinKitView extends ProgressBar {

    public int color;

    public SpinKitDrawable indeterminateDrawable;

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.SpinKitViewStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, StyleIds.SpinKitView);
        // Set after the superclass constructor, so this white fading circle replaces any drawable
        // the style gave.
        final ColorableSpinKitDrawable drawable = new FadingCircleDrawable();
        // At construction color is still 0, so painting the drawable white first keeps it from
        // being given 0.
        drawable.setColor(Color.WHITE);
        setIndeterminateDrawable(drawable);
        setIndeterminate(true);
    }

    /**
     * The animation starts on attach and stops on detach, so it runs only while the view is in a
     * window.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.indeterminateDrawable != null)
            this.indeterminateDrawable.startAnimation();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.indeterminateDrawable != null)
            this.indeterminateDrawable.stopAnimation();
    }

    /**
     * Returns the stored SpinKitDrawable, not the drawable the superclass holds.
     */
    @Override public SpinKitDrawable getIndeterminateDrawable() {
        return indeterminateDrawable;
    }

    /**
     * Sets the color for the indeterminate progress indicator.
     */
    public void setColor(int color) {
        // The color is kept so that a drawable set later with color 0 takes it.
        this.color = color;
        if (this.indeterminateDrawable != null)
            this.indeterminateDrawable.setColor(color);
        invalidate();
    }


    /**
     * Assigns a Drawable to be used as the indeterminate progress indicator.
     * The stored color is applied when the drawable has no color yet.
     *
     * @param d the Drawable to be used as an indeterminate progress
     *          indicator.
     */
    public void setIndeterminateDrawable(SpinKitDrawable d) {
        super.setIndeterminateDrawable(d);
        indeterminateDrawable = d;
        // A drawable whose color is 0 takes the stored color; any other color is kept.
        if (d.getColor() == 0)
            d.setColor(color);
        // The size is reported as unchanged so the new drawable gets bounds for the current width
        // and height.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }



}
