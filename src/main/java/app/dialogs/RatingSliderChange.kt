/*
 * A slider callback that writes each new value directly into the held float state, without
 * clamping.
 */
package app.dialogs

import androidx.compose.runtime.MutableState

internal class RatingSliderChange(
    private val state: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        state.value = value
    }
}
