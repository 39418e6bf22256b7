/*
 * Supplies a fixed log message that NativeAdLayout logs each time it composes.
 */
package ads

internal object NativeRedrawLog : () -> String {

    override fun invoke(): String = "native() redraw"

}
