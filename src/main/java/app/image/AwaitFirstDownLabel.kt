/*
 * Supplies a constant log label, logged once a gesture's first press arrives.
 */
package app.image

internal object AwaitFirstDownLabel : () -> String {
  override fun invoke(): String {
    return "awaitFirstDown"
  }
}
