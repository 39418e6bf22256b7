/*
 * Converts between dp and px using the system display density, rounding to the nearest integer,
 * and scales values by the screen's shorter side in dp.
 */
package ads2

import android.content.res.Resources
import kotlin.math.max
import kotlin.math.min

private val densityProvider by lazy {
    val density = Resources.getSystem().displayMetrics.density
    if (density == 0f) {
        return@lazy 1.0f
    }
    return@lazy density
}
val density get() = densityProvider
fun dpToPx(dp: Int): Int {
    // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
    return (dp * density + 0.5f).toInt()
}

fun pxToDp(px: Int): Int {
    return (px / density + 0.5f).toInt()
}

fun getScreenSize(): Pair<Int, Int> {
    return Pair(
        Resources.getSystem().displayMetrics.widthPixels,
        Resources.getSystem().displayMetrics.heightPixels
    )
}

/**
 * Read once when the file loads. Taking the smaller side makes the value independent of the
 * orientation at that moment.
 */
val minSize: Int = run {
    val m = getScreenSize()
    min(m.first, m.second)
}
private val maxSize: Int = run {
    val m = getScreenSize()
    max(m.first, m.second)
}

fun scaleToScreen(value: Float): Int {
    return (pxToDp(minSize) * value).toInt()
}
