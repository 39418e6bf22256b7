package app.main

/**
 * Class form gives one reusable message supplier instead of fresh lambdas.
 */
internal class TabMainRedrawLogger : () -> String {
    override fun invoke(): String = "TransformerMainScreen redraw"

    companion object {
        val Instance = TabMainRedrawLogger()
    }
}
