/*
 * Supplies a fixed log message saying ad loader retries ended.
 */
package ads

internal object AdRetryEndMessage : () -> String {

    override fun invoke(): String = "adLoader Retry end, show self ad"

}
