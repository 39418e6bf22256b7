/*
 * Creates a new LinearLayout with centered gravity for the given Context and logs that instance
 * before returning it.
 */
package ads

import ads2.logger
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

internal object CenteredLayoutFactory : (Context) -> LinearLayout {

    override fun invoke(context: Context): LinearLayout {
        val contentView = LinearLayout(context)
        contentView.gravity = Gravity.CENTER
        logger.log { "adContent factory $contentView" }
        return contentView
    }

}
