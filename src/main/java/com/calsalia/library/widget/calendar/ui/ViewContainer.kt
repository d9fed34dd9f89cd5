package com.calsalia.library.widget.calendar.ui

import android.view.View

/**
 * Holds the views of one day cell or month header, created once per cell by a binder.
 */
open class ViewContainer(val view: View)
