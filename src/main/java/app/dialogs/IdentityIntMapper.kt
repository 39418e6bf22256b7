/*
 * An Int-to-Int function that returns its argument unchanged; for example, 7 maps to 7.
 */
package app.dialogs

internal object IdentityIntMapper : (Int) -> Int {
    override fun invoke(value: Int) = value
}
