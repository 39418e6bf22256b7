/*
 * Gives the HTML parser a tag handler that does nothing with tags it does not recognize.
 */
package app.image

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

object IgnoreTagHandler : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) = Unit
}
