/*
 * Turns date text from responses, or epoch milliseconds as text, into a Date and reformats it.
 * Parsing tries a fixed list of patterns in order, and null is returned when none match.
 */
package lib.core.common.util.time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
 * 日期格式化: 把接口给的日期文本 (或毫秒数) 转成指定格式
 */
object DateUtils {

    /**
     * Order matters: parse(String) stops at the end of the pattern and ignores text after it. For
     * example, "2024-01-05 10:30" fails the first two patterns and matches the third, keeping the
     * time.
     */
    private val inputPatterns = arrayOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy/MM/dd",
        "yyyy.MM.dd",
        "yyyyMMdd",
    )

    /** 解析日期文本; 认不出时返回 null */
    @JvmStatic
    fun parse(text: String?): Date? {
        val value = text?.trim()
        if (value.isNullOrEmpty()) return null
        // Ten or more digits are read as milliseconds. "20240105" has only eight digits, so it
        // falls through to yyyyMMdd.
        if (value.length >= 10 && value.all { it.isDigit() }) {
            return Date(value.toLong())
        }
        for (pattern in inputPatterns) {
            // A new format is made for each attempt because SimpleDateFormat is not thread-safe.
            // The fixed locale keeps results independent of the device language.
            val format = SimpleDateFormat(pattern, Locale.CHINA)
            // Strict parsing rejects out-of-range fields such as month 13, instead of rolling them
            // over.
            format.isLenient = false
            try {
                return format.parse(value)
            } catch (e: ParseException) {
                // try the next pattern
            }
        }
        return null
    }

    /** 日期文本按 pattern 输出; 为空或认不出时返回 null */
    @JvmStatic
    fun format(text: String?, pattern: String): String? {
        val date = parse(text) ?: return null
        return SimpleDateFormat(pattern, Locale.CHINA).format(date)
    }

    /** 同 [format] */
    @JvmStatic
    fun formatDate(text: String?, pattern: String): String? = format(text, pattern)
}
