/*
 * A no-argument action that sets the shared tab state to a fixed index.
 */
package ui.media

import androidx.compose.runtime.MutableState

class SetTabIndexAction(
    private val state: MutableState<Int>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = index
    }
}
