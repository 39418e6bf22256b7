/*
 * Wraps a dismiss callback as a no-argument function object that forwards every invocation to it.
 */
package app.dialogs

internal class FiveStarDismissClick(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() = onDismiss()
}
