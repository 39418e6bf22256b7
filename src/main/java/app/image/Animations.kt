/*
 * Produces a pulsing scale factor for Compose: while enabled, an infinite transition swings the
 * result between scaleFrom and scaleTo, and an optional times count stops it after times ×
 * durationMs by flipping a remembered flag. Disabled or stopped states return 1f, not scaleFrom.
 */
package app.image

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay

@Composable
fun scaleAnimate(enable: Boolean = true,                           //our trigger
                     scaleFrom: Float = 1f,
                     scaleTo: Float = 0.8f,
                     durationMs: Int = 500,
                     times: Int? = null): Float {

    if (!enable) return 1f                                             //If disabled then 1f

    val animate = remember { mutableStateOf(true) }
    // A null or non-positive times means the pulse never stops; e.g. times = 3, durationMs = 500
    // stops it after 1500 ms.
    if ((times ?: 0) > 0){                                              //Check if times is correctly set
        // Keyed on times, so a new count restarts the delay.
        LaunchedEffect(times) {
            delay(((times ?: 0) * durationMs).toLong())
            animate.value = false
        }
    }
    if (!animate.value) return 1f                                   //If times reached end then 1f

    val transition = rememberInfiniteTransition()              //the magic to create an animation

    // With RepeatMode.Reverse each tween covers one direction, so a full 1f → 0.8f → 1f cycle
    // takes twice durationMs.
    val result = transition
        .animateFloat(
            initialValue = scaleFrom,
            targetValue = scaleTo,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = durationMs,
                    easing = FastOutSlowInEasing,
                ),
                repeatMode = RepeatMode.Reverse,
            ),
        )

    return result.value                                           //return the value of animation 1f -> 0.8f -> 1f -> 0.8f -> 1f
}
