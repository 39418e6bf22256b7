/*
 * Builds a log message naming the LinearLayout whose ad content is being updated.
 */
package ads

import android.widget.LinearLayout

internal class AdContentUpdateLog(
    private val layout: LinearLayout,
) : () -> String {

    override fun invoke(): String = "adContent update $layout"
}
