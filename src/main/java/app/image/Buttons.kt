/*
 * Themed Compose building blocks: buttons, small caption text, a pulsing pill label and square
 * spacers, all reading colors, shapes and typography from ThemeTokens while composing. BaseButton
 * is the shared clickable text pill. MiddleButton enlarges its padding and switches to button
 * typography, and FullWidthMiddleButton centers that on a translucent black strip. AppButton wraps
 * the Material button around a centered label and an optional trailing image. AnimateWrap only
 * invokes its content, so any pulse in AppAnimateText comes from scaleAnimate alone.
 */
package app.image

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getShapes
import app.theme.getTypography

private val zeroPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp)

@Composable
fun AnimateWrap(content: @Composable () -> Unit) {
    // Adds no layout node of its own, so the content is laid out exactly as if called directly.
    content()
}

/**
 * The default content lambda reuses the same modifier as the Box, so the default 6 dp padding is
 * applied both around the pill and again around the text inside it.
 */
@Composable
fun AppAnimateText(
    title: String,
    modifier: Modifier = Modifier.padding(6.dp),
    animate: Boolean = true,
    style: TextStyle = ThemeTokens.getTypography().caption,
    content: @Composable (title: String) -> Unit = { text ->
        Text(
            modifier = modifier,
            text = text,
            color = ThemeTokens.getColors().onPrimary.copy(0.8f),
            style = style,
        )
    },
) {
    AnimateWrap() {
        // Pulsing alpha while animating, fully opaque otherwise
        val alpha: Float =
            if (animate) scaleAnimate(
                scaleTo = 0.5f,
                times = 5
            ) else 1.0f
        // Padding comes before background, so the pill is drawn 2 dp inside the Box's outer edge,
        // and alpha fades the pill and its content together.
        Box(
            modifier = modifier
                .alpha(alpha)
                .padding(2.dp)
                .background(ThemeTokens.getColors().primary, ThemeTokens.getShapes().large),
        ) {
            content(title)
        }
    }
}

@Composable
fun AppButton(
    msg: String, icon: Any? = null,
    enabled: Boolean = true,
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(10.dp),
    maxLines: Int = 1,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
) {
    androidx.compose.material.Button(
        onClick = { onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = ThemeTokens.getShapes().large,
        contentPadding = contentPadding,
    ) {
        Row(horizontalArrangement = Arrangement.Center,verticalAlignment = Alignment.CenterVertically){
            Text(
                msg,
                Modifier.padding(top = 8.dp, bottom = 8.dp),
                color = ThemeTokens.getColors().onPrimary,
                textAlign = TextAlign.Center,
                maxLines = maxLines,
                style = ThemeTokens.getTypography().subtitle1,
            )
            // The image appears only when icon is non-null, placed after the text in the row, 32
            // dp tall and given the onPrimary color.
            if (icon!=null){
                ImageFromData(
                    icon,
                    Modifier.height(32.dp),
                    color = ThemeTokens.getColors().onPrimary,
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

/**
 * Unlike the other buttons here, this uses default Material text styling and no ThemeTokens
 * values.
 */
@Composable
fun AppTextButton(
       msg: String,
       modifier: Modifier = Modifier,
       onClick: () -> Unit,
) {
    androidx.compose.material.TextButton(onClick = onClick, modifier = modifier){
        Text(msg)
    }
}

/**
 * Uses caption typography and allows up to 100 lines unless the caller sets maxLines.
 */
@Composable
fun AppTextTiny(
    msg: String,
    color: Color = Color.Unspecified,
    modifier: Modifier = Modifier,
    maxLines:Int = 100,
) {
    androidx.compose.material.Text(
        msg,
        modifier = modifier,
        color =  color,
        maxLines= maxLines,
        style = ThemeTokens.getTypography().caption,
    )
}

@Composable
fun BaseButton(
    text: String,
    contentPadding: PaddingValues = PaddingValues(horizontal = 6.dp, vertical = 2.dp),
    textColor: Color = ThemeTokens.getColors().onPrimary,
    backgroundColor: Color = ThemeTokens.getColors().primary,
    textStyle: TextStyle = ThemeTokens.getTypography().caption,
    onClick: () -> Unit = {}
) {
// Clip comes before background so the fill follows the large shape. Padding comes before
// clickable, so the click target covers only the text area inside the padding, not the padded
// edge.
Text(
    text = text,
    modifier = Modifier
        .clip(ThemeTokens.getShapes().large)
        .background(backgroundColor)
        .padding(contentPadding)
        .clickable(onClick = { onClick() }),
    color = textColor,
    style = textStyle
)
}

@Composable
fun MiddleButton(
    text: String,
    textColor: Color = ThemeTokens.getColors().onPrimary,
    backgroundColor: Color = ThemeTokens.getColors().primary,
    onClick: () -> Unit,
) {
    // Doubles BaseButton's horizontal padding (6 to 12 dp) and triples its vertical padding (2 to
    // 6 dp).
    BaseButton(
        text = text,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        textColor = textColor,
        backgroundColor = backgroundColor,
        textStyle = ThemeTokens.getTypography().button,
        onClick = { onClick() },
    )
}

@Composable
fun FullWidthMiddleButton(
    text: String,
    paddingDp:Int = 6,
    onClick:() -> Unit = {}
    ) {
    // Background comes before padding, so the 60% black strip spans the full width including the
    // paddingDp margin, which defaults to 6 dp on every side.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black.copy(0.6f))
            .padding(paddingDp.dp),
        contentAlignment = Alignment.Center,
    ) {
       MiddleButton(
           text = text,
           onClick = { onClick() },
       )
    }
}

@Composable
fun Spacer(size:Int) {
    // The named modifier argument resolves to the foundation Spacer, and size sets both width and
    // height, so the gap is square.
    Spacer(modifier = Modifier.size(size.dp))
}

@Composable
fun SpacerFix(size:Int,modifier: Modifier = Modifier) {
    // size is appended after the caller's modifier, so other modifiers passed in still apply.
    Spacer(modifier = modifier.size(size.dp))
}
