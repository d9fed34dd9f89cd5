/*
 * Holds the date format patterns and a year range that runs from a fixed start year to ten years
 * past the current year.
 */
package com.calsalia.app.turbo.ui.dialog

import java.util.Calendar
import java.util.Locale

/**
 * @description: 日期常量
 */
object DateConstants {

    // 格式化
    const val DATE_PATTERN_NORMAL = "yyyy.MM.dd"

    const val DATE_PATTERN_CUSTOM = "yyyy-MM-dd"

    // 时间范围
    const val START_YEAR: Int = 2010                       // 开始年份
    /**
     * This is computed once, when the object first loads.
     */
    var END_YEAR = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) + 10 // 结束年份
}
