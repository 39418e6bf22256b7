/*
 * Builds a log line for one pointer event, computing its pan offset only when the logger invokes
 * it.
 */
package app.image

import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.ui.input.pointer.PointerEvent

internal class AwaitPointerEventLog(private val event: PointerEvent) : () -> String {
  override fun invoke(): String {
    return "awaitPointerEvent ${event.calculatePan()}"
  }
}
