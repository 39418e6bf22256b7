package app.main

/**
 * One shared supplier, so no new lambda on each composition.
 */
internal class SheetContentInitLogger : () -> String {
    override fun invoke(): String = "sheetContent INIT"

    companion object {
        val Instance = SheetContentInitLogger()
    }
}
