/*
 * A no-argument action that does nothing and returns Unit when invoked.
 */
package app.dialogs

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
