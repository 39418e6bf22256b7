/*
 * Cuts out the text between the first start delimiter and the first end delimiter after it, with
 * or without the delimiters.
 */
package app.text

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.lanmetec.component.ServiceLocator

/**
 * Extracts text from content
 */
class TextExtractor {

    private val formatLogger = ServiceLocator.logger("ContentFormat")

    private var label = ""
    private var visible: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Extracts text between two delimiters
     */
    fun extractBetween(text: String?, start: String, end: String, inclusive: Boolean): String? {
        if (text == null) return null

        val startIdx = text.indexOf(start)
        // Searching from after the start delimiter stops the end match from overlapping it.
        val endIdx = text.indexOf(end, startIdx + start.length)

        // Example: text "a[b]c", start "[", end "]" gives startIdx 1 and endIdx 3, so exclusive
        // returns "b" and inclusive "[b]".
        if (startIdx < 0 || endIdx < 0 || startIdx > endIdx) {
            return null
        }

        return if (inclusive) {
            text.substring(startIdx, endIdx + end.length)
        } else {
            text.substring(startIdx + start.length, endIdx)
        }
    }
}
