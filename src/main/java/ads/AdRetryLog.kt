/*
 * Constant message supplier for the logger, describing a retry skipped because the ad has already
 * loaded.
 */
package ads

internal object AdRetryLog : () -> String {
    override fun invoke() = "adLoader Retry , has loaded ! return !"

}
