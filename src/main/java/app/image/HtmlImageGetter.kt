/*
 * Gives HTML text placeholder drawables, which are filled in once the image loader delivers each
 * picture.
 */
package app.image

import ads2.AssetReader
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import coil.request.ImageRequest
import com.lanmetec.ui.utils.AppComponents

/**
 * Loads the pictures of HTML text through the app's image loader and shows each when it arrives.
 */
class HtmlImageGetter(private val view: TextView) : Html.ImageGetter {
    override fun getDrawable(source: String?): Drawable {
        val holder = LevelListDrawable()
        // A null or blank source gets the empty placeholder and no request.
        if (source.isNullOrBlank()) return holder
        val request = ImageRequest.Builder(view.context)
            .data(AssetReader.formatPath(source))
            .target { drawable ->
                holder.addLevel(1, 1, drawable)
                // The placeholder has no size until now, so it takes the picture's natural size.
                holder.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                holder.level = 1
                // Setting the text again makes the TextView lay out and draw the new bounds.
                view.text = view.text
            }
            .build()
        AppComponents.imageLoader.enqueue(request)
        return holder
    }
}
