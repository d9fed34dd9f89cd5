package com.calsalia.library.widget.calendar.utils

/**
 * Width and height of a day cell, in pixels.
 */
data class Size(val width: Int, val height: Int)
