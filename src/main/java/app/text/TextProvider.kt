package app.text

/**
 * Texts shown with the shop goods.
 */
object TextProvider {
    fun hintText() = "好物推荐"
}
