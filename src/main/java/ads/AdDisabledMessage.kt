/*
 * Supplies a fixed log message reporting that ads are not enabled.
 */
package ads

internal object AdDisabledMessage : () -> String {

    override fun invoke(): String = "ad is not enable"

}
