/*
 * Constant log label, logged each time a new gesture pass begins.
 */
package app.image

internal object ForEachGestureLabel : () -> String {
  override fun invoke(): String {
    return "forEachGesture"
  }
}
