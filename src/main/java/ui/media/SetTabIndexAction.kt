package ui.media

import androidx.compose.runtime.MutableState

/**
 * Action that writes a fixed tab index into the shared state.
 */
class SetTabIndexAction(
    private val state: MutableState<kotlin.Int>,
    private val index: kotlin.Int,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        state.value = index
    }
}
