/*
 * Reads string values from the application's manifest meta-data, falling back to a default when a
 * value is absent, and parses long values out of those strings.
 */
package ads2

import android.app.Application
import android.content.pm.PackageManager

object MetaDataReader {
    fun readMetaString(key: String, default: String = "none"): String {
        return readMetaData(app, key, default)
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        var ret = defaultValue
        try {
            // long values are kept as text carrying a "[long]" marker
            val timeText = readMetaString(key, "") ?: ""
            // For example, "[long]42" yields 42. Text without the marker returns defaultValue, and
            // a non-numeric remainder is logged and also returns defaultValue.
            if (timeText.contains("[long]")) {
                val cp = timeText.replace("[long]", "")
                ret = cp.toLong()
            }
        } catch (ex: Exception) {
            logger.error { "metaData getLong error " + ex.message }
            ex.printStackTrace()
        }
        return ret
    }

    fun readMetaData(application: Application, key: String, default: String): String {
        var value = default
        val pm = application.packageManager
        try {
            val appInfo = pm?.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            // Bundle.getString returns null for a missing key or a non-String value, and both
            // cases fall back to default.
            value = appInfo?.metaData?.getString(key) ?: default
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return value
    }
}
