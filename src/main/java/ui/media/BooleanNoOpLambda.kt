/*
 * A (Boolean) -> Unit function object whose invoke ignores its argument.
 */
package ui.media

class BooleanNoOpLambda : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {}
}
