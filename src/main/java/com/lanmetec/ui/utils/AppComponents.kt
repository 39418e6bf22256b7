/*
 * Holds one shared Application and one Coil ImageLoader for the UI layer, each resolved only on
 * first read and then reused.
 */
package com.lanmetec.ui.utils

import android.app.Application
import android.os.Build
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.lanmetec.component.ServiceLocator

object AppComponents {

    private val applicationLazy = ServiceLocator.app()
    /**
     * Built on first access of imageLoader; building reads application, so the Application is
     * resolved at that point at the latest.
     */
    private val imageLoaderLazy = lazy {
        ImageLoader.Builder(application)
            .components {
                // Animated images: ImageDecoder from Android P on, the GIF decoder before that
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) add(ImageDecoderDecoder.Factory()) else add(GifDecoder.Factory())
            }
            .build()
    }
    val application: Application
        get() = applicationLazy.value

    val imageLoader: ImageLoader
        get() = imageLoaderLazy.value
}
