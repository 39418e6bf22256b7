/*
 * Holds two composable lambdas for a top bar, each showing AppInfo.defaultChannel in the theme's
 * onPrimary color at 80% opacity.
 */
package app.image

import ads2.AppInfo
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.ThemeTokens
import app.theme.getColors

object TopBarComposables {
    val labelOne = @Composable {
        Text(
            AppInfo.defaultChannel,
            color = ThemeTokens.getColors().onPrimary.copy(alpha = 0.8f)
        )
    }

    /**
     * Renders the same text and color as labelOne.
     */
    val labelTwo = @Composable {
        Text(
            AppInfo.defaultChannel,
            color = ThemeTokens.getColors().onPrimary.copy(alpha = 0.8f)
        )
    }
}
