package app.theme

import androidx.compose.material.Typography

/**
 * App type system: Material's default type scale
 */
object AppTypography {
    val typography = Typography()
}
