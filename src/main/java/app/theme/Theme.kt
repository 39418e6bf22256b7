/*
 * Wraps content in MaterialTheme, picking the light or dark palette by the darkTheme flag, with
 * the app typography and shapes. Fixed sizes and alphas are exposed as extension properties on the
 * empty ThemeTokens classes, while the current theme's colors, typography and shapes are read
 * through composable extensions on MaterialTheme. The light palette can be replaced at runtime
 * through setLightColors.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * App theme
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // These are the file's private palette vars; since they are not Compose state, a change
    // through setLightColors shows only when AppTheme next recomposes for another reason.
    MaterialTheme(
        colors = if (darkTheme) darkColors else lightColors,
        typography = AppTypography.typography,
        shapes = AppShapes.shapes,
        content = content
    )
}

/**
 * Theme token values
 */
val ThemeTokens.ComponentTokens.buttonHeight
    get() = 48.dp

val ThemeTokens.ComponentTokens.iconSize
    get() = 36.dp

val ThemeTokens.SpacingTokens.paddingSmall
    get() = 8.dp
    
val ThemeTokens.SpacingTokens.paddingLarge
    get() = 16.dp
    
val ThemeTokens.SpacingTokens.paddingTiny
    get() = 4.dp

val ThemeTokens.SpacingTokens.borderWidth
    get() = 2.dp

val ThemeTokens.OpacityTokens.disabledAlpha
    get() = 0.8f

// Header tokens
val ThemeTokens.HeaderTokens.headerHeight
    get() = 60.dp

/**
 * These read the nearest MaterialTheme, so inside AppTheme they return its values and outside any
 * MaterialTheme they give Material's defaults.
 */
@Composable
fun ThemeTokens.getColors(): Colors {
    return MaterialTheme.colors
}

@Composable
fun ThemeTokens.getTypography(): Typography {
    return MaterialTheme.typography
}

@Composable
fun ThemeTokens.getShapes(): Shapes {
    return MaterialTheme.shapes
}

/**
 * The same theme values read as properties.
 */
val ThemeTokens.colors: Colors @Composable @JvmName("colorsValue") get() = getColors()
/**
 * The JvmName on these getters is needed because each default getter name, such as getColors,
 * would clash on the JVM with the function of the same name above.
 */
val ThemeTokens.typography: Typography @Composable @JvmName("typographyValue") get() = getTypography()
val ThemeTokens.shapes: Shapes @Composable @JvmName("shapesValue") get() = getShapes()

@Composable
fun alphaValue(isEnabled: Boolean): Float {
    // Returns 1.0 when enabled and 0.3 when disabled; it does not read
    // OpacityTokens.disabledAlpha.
    return if (isEnabled) 1.0f else 0.3f
}

// Light theme colors
private var lightColors = lightColors(
    primary = Color(0xFF6523B6),
    primaryVariant = Color(0xFF2E0085),
    secondary = Color(0xFFFB7823),
    secondaryVariant = Color(0xFFC14900),
    background = Color(0xFFF3F4F6),
    surface = Color.White,
    error = Color(0xFFB00020),
    onPrimary = Color.White,
    onSecondary = Color.White,
    onBackground = Color.Black,
    onSurface = Color.Black
)

// Dark theme colors
private var darkColors = darkColors(
    primary = Color(0xFF6523B6),
    primaryVariant = Color(0xFF2E0085),
    secondary = Color(0xFFFB7823),
    secondaryVariant = Color(0xFFC14900),
    background = Color(0xFF121212),
    surface = Color.Black,
    error = Color(0xFFB00020),
    onPrimary = Color.White,
    onSecondary = Color.White,
    onBackground = Color.White,
    onSurface = Color.White
)

@Suppress("unused")
fun setLightColors(colors: Colors) {
    // Replaces only the light palette; the dark palette has no setter.
    lightColors = colors
}
