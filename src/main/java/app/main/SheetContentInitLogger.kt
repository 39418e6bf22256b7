/*
 * A reusable fixed-message supplier logged when the sheet's media list composes.
 */
package app.main

internal object SheetContentInitLogger : () -> String {
    override fun invoke(): String = "sheetContent INIT"
}
