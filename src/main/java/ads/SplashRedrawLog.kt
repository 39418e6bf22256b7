/*
 * Fixed message supplier for logging a redraw of splash content.
 */
package ads

internal object SplashRedrawLog : () -> String {
    override fun invoke(): String = "splashContent redraw"

}
