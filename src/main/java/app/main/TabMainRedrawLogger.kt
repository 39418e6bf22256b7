package app.main

/**
 * One reusable message supplier instead of fresh lambdas.
 */
internal object TabMainRedrawLogger : () -> String {
    override fun invoke(): String = "TransformerMainScreen redraw"
}
