/*
 * Formats the shared scale, pan offset and rotation into a log line, reading the states only when
 * invoked so it shows their values at that moment.
 */
package app.image

import androidx.compose.runtime.MutableState

internal class ScaleLogMessage(
  private val scale: MutableState<Float>,
  private val x: MutableState<Float>,
  private val y: MutableState<Float>,
  private val rotation: MutableState<Float>,
) : () -> String {
  override fun invoke(): String {
    return "awaitPointerEvent scale=${scale.value} x=${x.value} y=${y.value} ${rotation.value}"
  }
}
