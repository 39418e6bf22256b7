/*
 * Links a PointerInputScope to ZoomDragGestureHandler. It logs the start of a gesture, opens an
 * event scope and runs one gesture there, while both handlers share the same four states. The with
 * block is needed because handle is a member extension on AwaitPointerEventScope.
 */
package app.image

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import ads2.logger

internal class ZoomDragPointerHandler(
  private val scale: MutableState<Float>,
  private val x: MutableState<Float>,
  private val y: MutableState<Float>,
  private val rotation: MutableState<Float>,
) {
  suspend fun handle(scope: PointerInputScope) {
    logger.log(ForEachGestureLabel)
    scope.awaitPointerEventScope {
      with(ZoomDragGestureHandler(scale, x, y, rotation)) { handle() }
    }
  }
}
