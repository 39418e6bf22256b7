package ui.media

/**
 * Selection callback with an empty body, so every value is ignored.
 */
class BooleanNoOpLambda : Function1<Boolean, kotlin.Unit> {
    override fun invoke(isSelected: Boolean) {}
}
