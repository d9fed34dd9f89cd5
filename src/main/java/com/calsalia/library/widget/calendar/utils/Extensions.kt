/*
 * Small Kotlin extensions for java.time months and for Android views and resources.
 */
package com.calsalia.library.widget.calendar.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.time.LocalDate
import java.time.YearMonth

/**
 * Drops the day of month, so every date in a month maps to the same YearMonth.
 */
val LocalDate.yearMonth: YearMonth
    get() = YearMonth.of(year, month)

/**
 * plusMonths rolls over the year, so December gives January of the following year. previous does
 * the same in reverse.
 */
val YearMonth.next: YearMonth
    get() = this.plusMonths(1)

val YearMonth.previous: YearMonth
    get() = this.minusMonths(1)

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInVisible() {
    visibility = View.INVISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun TextView.setTextColorRes(@ColorRes color: Int) = setTextColor(ContextCompat.getColor(context, color))

fun Context.getDrawableCompat(@DrawableRes drawable: Int): Drawable? = ContextCompat.getDrawable(this, drawable)
