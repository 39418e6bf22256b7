/*
 * Resolves strings, colors and drawables through the application context, which comes lazily from
 * the service locator.
 */
package com.lanmetec.component

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ResourceHelper {

    /**
     * Created at object init but resolved on first access.
     */
    private val appLazy = ServiceLocator.app()

    fun getString(id: Int) = getContext().getString(id)
    fun getColor(colorInt: Int): Int = ContextCompat.getColor(getContext(), colorInt)
    fun getContext(): Context = getApplication().applicationContext
    fun getApplication() = appLazy.value


    fun getDrawable(
        icon: Int, color: Int = 0,
        width: Int = 0, height: Int = 0
    ): Drawable = ContextCompat.getDrawable(getContext(), icon).applyStyle(color, width, height)

    fun Drawable?.applyStyle(color: Int, width: Int, height: Int): Drawable {
        // Bounds apply only when both sizes are positive; the tint applies only for a positive
        // color resource id.
        if (width > 0 && height > 0) this?.setBounds(0, 0, width, height)
        if (color > 0) this?.setColorFilter(getColor(color), PorterDuff.Mode.SRC_ATOP)
        // A null drawable throws here.
        return this!!
    }

}
