package ads

/**
 * Discards the showAD result, so display success or failure triggers nothing here.
 */
internal object EmptyBooleanConsumer : kotlin.jvm.functions.Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {

    }

}
