/*
 * A two-argument handler that takes an index and a text; invoking it ignores both and returns
 * Unit.
 */
package app.dialogs

internal object TextInputHandler : (Int, String) -> Unit {
    override fun invoke(index: Int, inputText: String) = Unit
}
