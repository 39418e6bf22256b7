/*
 * Builds a retry log line from a tag, the current retry count and whether the controller has
 * loaded. Both values are read when the message is invoked, not when the object is created.
 */
package ads

import androidx.compose.runtime.MutableState
import com.lanmetec.component.AdController
import kotlin.jvm.internal.Ref

internal class AdRetryStatusMessage(
    private val tag: String,
    private val retryCount: Ref.ObjectRef<MutableState<Int>>,
    private val controller: AdController<*>,
) : () -> String {
    override fun invoke(): String =
        "adLoader Retry $tag ${retryCount.element.value} result = ${controller.isLoaded()}"

}
