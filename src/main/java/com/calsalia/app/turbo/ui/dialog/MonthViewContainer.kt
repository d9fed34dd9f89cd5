/*
 * Holds a month header's text view, which the dialog's header binder fills with year and month.
 */
package com.calsalia.app.turbo.ui.dialog

import android.view.View
import android.widget.TextView

import com.calsalia.app.turbo.R
import com.calsalia.library.widget.calendar.ui.ViewContainer

class MonthViewContainer(view: View) : ViewContainer(view) {
  val textView = view.findViewById<TextView>(R.id.tvHeaderText)
}
