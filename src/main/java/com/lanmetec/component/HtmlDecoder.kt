/*
 * Converts escaped text to plain text: toPlainText first expands literal backslash-u escapes, then
 * replaces a fixed set of HTML entities, then turns literal backslash-n pairs into newlines.
 */
package com.lanmetec.component

internal object HtmlDecoder {
    /**
     * Empty input gives "". Each entity is replaced once, in this order, so "&amp;lt;" becomes
     * "&lt;", not "<".
     */
    fun decodeHtmlEntities(html: String) = when {
        html.isNotEmpty() -> html.replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&amp;", "&")
            .replace("&quot;", "\"")
            .replace("&copy;", "©")
            .replace("&reg;", "®")
            .replace("&times;", "×")
            .replace("&divide;", "÷")
            .replace("&#x3D;", "=")
            .replace("&nbsp;", " ")
        else -> ""
    }

    // Replaces each literal "\uXXXX" escape sequence with the character it encodes
    fun decodeUnicodeEscapes(html: String): String {
        var originalString = html
        var startNum = 0
        while ({ startNum = originalString.indexOf("\\u", 0);startNum }() > -1) {
            val container: String
            val afterTag: String
            if (startNum == -1 || startNum > originalString.length - 6) {
                break
            }
            val endNum = startNum + 6
            val str = originalString.substring(startNum + 2, endNum)
            val num = Integer.parseInt(str, 16)
            container = originalString.substring(0, startNum)
            afterTag = originalString.substring(endNum)
            originalString = container + num.toChar() + afterTag
        }
        return originalString
    }

    fun toPlainText(html: String) = decodeHtmlEntities(decodeUnicodeEscapes(html))
        .replace("\\n", "\n")
}
