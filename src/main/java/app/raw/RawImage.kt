/*
 * Decodes a bitmap from a raw resource and draws it with the given padding and scaling, and with
 * no content description.
 */
package app.raw

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp

/**
 * A picture kept as a raw resource.
 */
@Composable
fun rawImage(id: Int, modifier: Modifier, padding: Dp, contentScale: ContentScale) {
    val resources = LocalContext.current.resources
    // The bitmap is decoded once per id and kept across recompositions. The stream is closed after
    // decoding. If decoding yields null, nothing is drawn.
    val bitmap = remember(id) { resources.openRawResource(id).use { BitmapFactory.decodeStream(it) } } ?: return
    Image(bitmap.asImageBitmap(), null, modifier.padding(padding), contentScale = contentScale)
}
