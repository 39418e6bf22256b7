/*
 * A factory that creates a new Compose boolean state starting at false on each call.
 */
package app.dialogs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MutableBooleanStateFactory : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
