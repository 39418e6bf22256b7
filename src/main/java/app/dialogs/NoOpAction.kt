/*
 * A no-argument action whose invocation does nothing, behaving the same as EmptyAction.
 */
package app.dialogs

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
