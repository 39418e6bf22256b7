/*
 * Callback that sets to true whichever Boolean state the shared ObjectRef holds at the moment it
 * is invoked.
 */
package ads

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref.ObjectRef

internal class SetStateTrueAction(
    private val stateRef: ObjectRef<MutableState<Boolean>>,
) : () -> Unit {
    override fun invoke() {
        stateRef.element.value = true
    }

}
