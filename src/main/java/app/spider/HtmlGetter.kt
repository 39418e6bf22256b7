/*
 * Holds an HTML string and rewrites it in place through chained calls, each returning the same
 * instance so fetching, stripping, replacing and cropping read as one pipeline. loadHtml fetches
 * on the IO dispatcher and overwrites html, and every later step works on whatever html holds at
 * that moment, so call order decides the result.
 */
package app.spider

import app.http.getHtml
import app.http.getUtf8Name
import com.lanmetec.component.ServiceLocator
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class HtmlGetter(mHtml: String = "") {
    var html: String = mHtml
    private val logger by ServiceLocator.logger("HtmlGetter")
    val imageStyle = """<img style="max-width:100%;" height="auto" """
    fun isDigits(content: String): Boolean {
        return content.matches(Regex("^[0-9]+$"))
    }

    suspend fun loadHtml(url: String, charset: String = getUtf8Name()): HtmlGetter {
        withContext(Dispatchers.IO) {
            html = getHtml(url, charset)
        }
        return this
    }

    fun removeRegex(regex: String): HtmlGetter {
        html = html.replace(regex.toRegex()) { "" }
        return this
    }

    fun removeTags(): HtmlGetter {
        // The lazy match removes each tag separately, so "<b>hi</b>" becomes "hi".
        return removeRegex("<.*?>")
    }

    fun replaceText(f: String, t: String): HtmlGetter {
        html = html.replace(f, t)
        return this
    }

    fun fixImages(): HtmlGetter {
        var pattern = "<img .*?(\"http.*?\").*?>".toRegex()
        var from = ""
        var to = ""
        html = html.replace(pattern) {
            val src = it.groupValues[1]
            from = it.groupValues[0]
            // Group 1 keeps its quotes, so the rebuilt tag keeps only the styled prefix and the
            // quoted src.
            to = imageStyle + """ src=${src} >"""
            to
        }
        logger.log { "replace $from to $to" }
        return this
    }

    fun substringBetween(text:String?, start: String, end: String, includeDelimiters: Boolean): String? {
        if (text == null) {
            return null
        }

        val startIndex = text.indexOf(start)
        val endIndex = text.indexOf(end, startIndex + start.length)

        return if (startIndex == -1 || endIndex == -1 || startIndex > endIndex) {
            null
        } else {
            // For "a[b]c" with "[" and "]", this gives "[b]", and the exclusive branch gives "b".
            if (includeDelimiters) text.substring(startIndex, endIndex + end.length)
            else text.substring(startIndex + start.length, endIndex)
        }
    }

    fun keepBetween(start: String, end: String, includeDelimiters: Boolean = false):HtmlGetter{
        // A missing delimiter clears html to an empty string.
        html=substringBetween(html,start,end,includeDelimiters) ?: ""
        return this
    }
}
