/*
 * Supplies three fixed Compose contents for permission-prompt buttons, each a single Text in the
 * theme's subtitle1 typography; the RowScope receiver lets them fill Row-style content slots such
 * as a button's.
 */
package com.lanmetec.ui.utils

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getTypography

object PermissionButtonLambdas {
    /**
     * Sets no color, so Text uses its default, while the other two use onPrimary.
     */
    val skipButtonLambda: @Composable RowScope.() -> Unit = { Text(text = "暂不使用", style = ThemeTokens.getTypography().subtitle1) }
    val continueButtonLambda: @Composable RowScope.() -> Unit = { Text(text = "继续使用", color = ThemeTokens.getColors().onPrimary, style = ThemeTokens.getTypography().subtitle1) }
    val requestPermissionButtonLambda: @Composable RowScope.() -> Unit = { Text(text = "申请所需权限", color = ThemeTokens.getColors().onPrimary, style = ThemeTokens.getTypography().subtitle1) }
}
