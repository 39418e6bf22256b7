/*
 * Behaves the same as TextInputHandler: both the index and the text are ignored, and Unit is
 * returned.
 */
package app.dialogs

internal object TextInputHandlerAlt : (Int, String) -> Unit {
    override fun invoke(index: Int, inputText: String) = Unit
}
