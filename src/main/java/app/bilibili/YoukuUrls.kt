/*
 * Builds search and per-user API URLs that carry a client id, and formats a duration in seconds as
 * minutes and seconds.
 */
package app.bilibili

import app.main.getSdk
import java.net.URLEncoder

object YoukuUrls {
    /**
     * Read from config on first use and then reused for every URL.
     */
    val clientId: String by lazy {
        getSdk().getConfig("youku_client_id","YOUKU_CLIENT_ID")
    }

    fun buildSearchUrl(keyword: String): String {
        return "https://openapi.youku.com/v2/searches/video/by_keyword.json?client_id=" + clientId + "&keyword=" +
                URLEncoder.encode(keyword, "utf-8")
    }
    fun buildUserVideosUrl(userID: String): String {
        return "https://openapi.youku.com/v2/videos/by_user.json?client_id=" + clientId + "&user_id=" + userID + "&orderby=published"
    }
     /**
      * Parses seconds as a float. For "125.7", minute is 2 and second is 125 - 120 = 5, giving
      * "02:05". A non-numeric string returns "".
      */
     fun formatDuration(durationStr: String, pre: String = "", end: String = ""): String {
        try {
            val dur = durationStr.toFloatOrNull();
            if (dur != null) {
                val minute = (dur / 60).toInt();
                // Truncating dur drops the fractional seconds, and minutes have no upper cap, so
                // "6000" gives "100:00".
                val second = dur.toInt() - minute * 60;
                var minuteStr = minute.toString();
                val secondStr = second.toString();
                if (minute < 10) minuteStr = "0" + minuteStr;
                return pre + minuteStr + ":" + (if (second < 10) "0" + secondStr else secondStr) + end;
            }
            return "";
        } catch (e: Exception) {
            return "";
        }
    }
}
