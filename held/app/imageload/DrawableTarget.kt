/*
 * An image target that also exposes the drawable it currently holds.
 */
package app.imageload

import android.graphics.drawable.Drawable
import target.ImageTarget

interface DrawableTarget : ImageTarget {
    val drawable: Drawable
}
