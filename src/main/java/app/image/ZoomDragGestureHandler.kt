/*
 * Handles one multi-touch gesture. It waits for the first press, then reads pointer events one by
 * one. For each event it multiplies the scale by the zoom factor and adds the pan and rotation
 * deltas to the shared states, logging as it goes. It stops when no pointer is still pressed.
 */
package app.image

import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import ads2.logger

internal class ZoomDragGestureHandler(
  private val scale: MutableState<Float>,
  private val x: MutableState<Float>,
  private val y: MutableState<Float>,
  private val rotation: MutableState<Float>
) {
  suspend fun AwaitPointerEventScope.handle() {
    logger.log(AwaitPointerEventScopeLabel)
    awaitFirstDown()
    val firstDown = AwaitFirstDownLabel
    logger.log(firstDown)
    // The pressed check comes after the deltas are applied, so the event in which the last finger
    // lifts still adds its movement.
    do {
      val event: PointerEvent = awaitPointerEvent()
      logger.log(AwaitPointerEventLog(event = event))
      // Zoom is multiplicative: factors 1.2 then 1.5 from scale 1 give 1.8.
      scale.value *= event.calculateZoom()
      val offset = event.calculatePan()
      x.value += offset.x
      y.value += offset.y
      rotation.value += event.calculateRotation()
      val scaleLogMessage = ScaleLogMessage(scale, x, y, rotation)
      logger.log(scaleLogMessage)
    } while (event.changes.any { it.pressed })
  }
}
