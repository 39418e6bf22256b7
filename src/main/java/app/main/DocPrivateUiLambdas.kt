/*
 * Holds ready-made composable lambdas for a document-consent screen: preview blocks render
 * userProtocol or docPage, and two RowScope lambdas supply button labels, with the agree label
 * tinted by the theme's onPrimary color.
 */
package app.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.ThemeTokens
import app.theme.getColors

internal object DocPrivateUiLambdas {
    val previewSection: @Composable () -> Unit = { userProtocol() }
    val previewAlt: @Composable () -> Unit = { docPage() }
    val unusedButton: @Composable RowScope.() -> Unit = { Text("暂不使用") }

    val agreeButton: @Composable RowScope.() -> Unit = {
        Text("同意", color = ThemeTokens.getColors().onPrimary)
    }

    val previewFooter: @Composable () -> Unit = { userProtocol() }
    /**
     * Unlike previewAlt, this calls docPage with privateFilePath as its argument.
     */
    val previewActions: @Composable () -> Unit = { docPage(privateFilePath) }
}
