/*
 * Shows an HTML string in a Compose layout by hosting a platform TextView through AndroidView. The
 * factory block styles the view once, when it is created. The update block parses the HTML again
 * on each update, with an image getter bound to that same view and a tag handler that ignores
 * unknown tags.
 */
package app.image

import android.app.Application
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getTypography
import com.lanmetec.component.ServiceLocator

private val applicationLazy = ServiceLocator.app()

@Composable
fun HtmlText(
    text: String,
    color: Color = ThemeTokens.getColors().onBackground,
    style: TextStyle = ThemeTokens.getTypography().body2,
    size: Dp = 96.dp,
    align: TextAlign? = null,
    maxLines: Int = -1,
    modifier: Modifier = Modifier
) {


    AndroidView({
        // Changes to maxLines, style, color or align after the view exists are not applied,
        // because update only resets the text.
        TextView(it).apply {

            // The default of -1 leaves the TextView's own line limit in place.
            if (maxLines > 0) this.maxLines = maxLines
            // TextView treats this number as sp, so a 14.sp style gives 14.
            textSize = style.fontSize.value
            setTextColor(color.hashCode())
            // Only Center changes alignment; any other value keeps the view's default.
            if (align== TextAlign.Center){
                textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            }
        }


    }, modifier = modifier, update = { txt ->
        txt.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT, HtmlImageGetter(txt), IgnoreTagHandler)
    })
}

fun getApplication(): Application = applicationLazy.value
