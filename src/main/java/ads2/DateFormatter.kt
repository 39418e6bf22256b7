/*
 * Turns epoch milliseconds into a year-month-day string, building a fresh SimpleDateFormat on
 * every call.
 */
package ads2

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatter {
    // 辅助方法：格式化日期为易读字符串
    fun formatDate(time: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        return dateFormat.format(time)
    }
}
