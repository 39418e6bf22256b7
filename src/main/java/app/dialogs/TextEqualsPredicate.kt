/*
 * A predicate that is true only when its input exactly equals target, comparing case-sensitively.
 */
package app.dialogs

internal class TextEqualsPredicate(
    private val target: String
) : (String) -> Boolean {
    override fun invoke(value: String) = value == target
}
