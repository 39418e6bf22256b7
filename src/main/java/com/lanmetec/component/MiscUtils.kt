/*
 * Small helpers for finding an Activity behind a Context, running blocks on a condition, counting
 * loops, and converting string lists to and from one string separated by "#$%". splitToList turns
 * a blank string into an empty list, so joining [""] and splitting the result gives an empty list
 * rather than [""].
 */
package com.lanmetec.component

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.util.regex.Pattern

internal fun Context.findActivity(): Activity? = when {
    this is Activity -> this
    // Unwraps baseContext recursively until it reaches an Activity, or returns null at a context
    // that is not a wrapper.
    this is ContextWrapper -> baseContext.findActivity()
    else -> null
}

internal suspend inline fun <T> List<T>.runIfEmptySuspend(block: suspend () -> Unit) {
    val list = this
    if (list.isEmpty()) {
        block()
    }
}

internal inline fun Boolean.runIfTrue(run: () -> Unit) {
    if (this) run()
}

internal inline fun Boolean.runIfFalse(run: () -> Unit): Boolean {
    if (!this) run()
    return this
}

internal fun Int.repeatTimes(run: (Int) -> Unit) {
    for (index in 0 until this) {
        run(index)
    }
}

private const val ENTITY_GAP = "#$%"

internal fun String.splitToList(gap: String = ENTITY_GAP): ArrayList<String> = when {
    this.isBlank() -> arrayListOf()
    this.contains(gap) -> ArrayList<String>(split(gap))
    else -> arrayListOf(this)
}

internal fun ArrayList<String>.joinWithGap(gap: String = ENTITY_GAP): String {
    var result = ""
    var tempGap = ""
    forEach {
        result = result + tempGap + it
        tempGap = gap
    }
    return result
}

private val NUMERIC_ENTITY_PATTERN: Pattern =
    Pattern.compile("&#(\\d+);|&#([\\da-fA-F]+);")
