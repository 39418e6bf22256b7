/*
 * Material Shapes whose corners all scale from one radius: small 2 dp, medium 4 dp, large 8 dp.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

/**
 * App shape system
 */
object AppShapes {
    /**
     * Changing this rescales all three shapes together.
     */
    private val DefaultCornerRadius = 4.dp
    
    // Shape definitions
    val shapes = Shapes(
        small = RoundedCornerShape(DefaultCornerRadius / 2),
        medium = RoundedCornerShape(DefaultCornerRadius),
        large = RoundedCornerShape(DefaultCornerRadius * 2)
    )
}
