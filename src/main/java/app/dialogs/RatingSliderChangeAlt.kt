/*
 * Behaves the same as RatingSliderChange: each value is stored unchanged in the held float state.
 */
package app.dialogs

import androidx.compose.runtime.MutableState

internal class RatingSliderChangeAlt(
    private val state: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        state.value = value
    }
}
