/*
 * Creates a new Compose mutable Long state starting at -1.
 */
package ads

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MinusOneLongStateFactory : () -> MutableState<Long> {

    override fun invoke(): MutableState<Long> = mutableStateOf(-1L)

}
