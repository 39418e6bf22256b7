/*
 * Suspending contract that turns a bitmap into another for a given size, plus a cache key string.
 */
package app.image2

import android.graphics.Bitmap
import app.size.Size

interface BitmapProcessor {
    suspend fun process(bitmap: Bitmap, size: Size): Bitmap
    fun getCacheKey(): String
}
