/*
 * Shows an image from a drawable resource id or through Coil. The image is either drawn plainly or
 * wrapped in a view that can be zoomed, panned and rotated by gestures. ImageFromData builds the
 * painter and color filter, then passes the painter to ZoomDragAbleImage or to a plain Image.
 * ZoomDragAbleImage keeps scale, offset and rotation in remembered states. ZoomDragPointerHandler
 * changes those states during gestures, and graphicsLayer reads them when the image is drawn.
 */
package app.image

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import ads2.minSize
import ads2.pxToDp
import ads2.scaleToScreen
import ads2.AssetReader
import coil.compose.LocalImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import com.lanmetec.ui.utils.AppComponents

@Composable
fun ImageFromData(
  data: Any,
  modifier: Modifier = Modifier,
  size: Size = Size(minSize / 2, minSize / 2),
  useAppLoader: Boolean = false,
  color: Color? = null,
  grayscale: Boolean = false,
  contentScale: ContentScale = ContentScale.Inside,
  zoomable: Boolean = false,
  zoomScale: Float = 1f,
  alignment: Alignment = Alignment.Center,
  crossfade: Boolean = false,
  alpha: Float = 1f
) {
  val colorFilter = if (color != null) ColorFilter.tint(color) else null
  // Grayscale takes precedence: a matrix with zero saturation replaces the tint, so color has no
  // effect when grayscale is true.
  val finalColorFilter = if (grayscale) {
    val colorMatrix = ColorMatrix().apply {
      setToSaturation(0f)
    }
    ColorFilter.colorMatrix(colorMatrix)
  } else {
    colorFilter
  }
  // An Int is treated as a drawable resource id and bypasses Coil entirely, so size, crossfade and
  // loader choice only apply to other data types.
  val painter = if (data is Int) {
    painterResource(data)
  } else {
    val imageLoader = if (useAppLoader) {
      AppComponents.imageLoader
    } else {
      LocalImageLoader.current
    }
    // String data is passed through AssetReader.formatPath before Coil sees it, and the formatted
    // value is also what the cache keys are built from.
    val finalData = if (data is String) {
      AssetReader.formatPath(data)
    } else {
      data
    }
    // Both cache keys join the data with the requested size, so the same source requested at two
    // sizes gets separate memory and disk entries instead of reusing one decoded bitmap.
    rememberAsyncImagePainter(
      model = ImageRequest.Builder(LocalContext.current)
        .data(finalData)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .memoryCacheKey("$finalData$size")
        .diskCachePolicy(CachePolicy.ENABLED)
        .diskCacheKey("$finalData$size")
        .size(size)
        .crossfade(crossfade)
        .build(),
      imageLoader = imageLoader,
    )
  }
  // zoomScale is passed as maxScale, which ZoomDragAbleImage uses as the starting scale; the zoom
  // cap there stays at its default of 10.
  if (zoomable) {
    ZoomDragAbleImage(
      painter = painter,
      maxScale = zoomScale,
      scale = contentScale,
      modifier = modifier,
      alignment = alignment
    )
  } else {
    Image(
      painter = painter, contentDescription = null, modifier = modifier,
      alignment = alignment,
      contentScale = contentScale, colorFilter = finalColorFilter, alpha = alpha
    )
  }
}

@Composable
fun ZoomDragAbleImage(
  painter: Painter,
  zoomScale: Float = 10f,
  minScale: Float = 0.1f,
  maxScale: Float = 1f,
  scale: ContentScale = ContentScale.None,
  @SuppressLint("ModifierParameter") modifier: Modifier = Modifier,
  rotatable: Boolean = false,
  enableGesture: Boolean = true,
  alignment: Alignment = Alignment.Center,
) {
  // The stored scale starts at maxScale and is never clamped itself; only the drawn value is
  // clamped in graphicsLayer, so pinching far past a limit must be undone before the image visibly
  // shrinks or grows again.
  val scaleState = remember { mutableStateOf(maxScale) }
  val rotation = remember { mutableStateOf(1.0F) }
  val x = remember { mutableStateOf(0F) }
  val y = remember { mutableStateOf(0F) }
  // The outer modifier fills the parent and clips to a rectangle, so a panned or enlarged image is
  // cut off at the bounds rather than drawing over neighbours.
  val size = Modifier
    .fillMaxSize()
    .clip(RectangleShape)
    .background(Color.Transparent)
    .pointerInput(Unit) {
      if (enableGesture) {
        // forEachGesture runs the handler again after each gesture ends, so scale, offset and
        // rotation build up over successive gestures instead of resetting.
        forEachGesture {
          ZoomDragPointerHandler(scale = scaleState, x, y, rotation).handle(this)
        }
      }
    }
  Box(modifier = size, contentAlignment = Alignment.TopStart) {
    Image(
      painter = painter, contentDescription = null,
      modifier = modifier
        .graphicsLayer {
          // clamp the scale between minScale and zoomScale
          if (enableGesture) {
            // Worked example with the defaults minScale 0.1 and zoomScale 10: a stored scale of 12
            // draws at 10, 0.05 draws at 0.1, and 3 draws at 3.
            scaleX = maxOf(minScale, minOf(zoomScale, scaleState.value))
            scaleY = scaleX
            if (rotatable) {
              rotationZ = rotation.value
            }
            translationX = x.value
            translationY = y.value
          }
        }, alignment = alignment,
      contentScale = scale
    )
  }
}
