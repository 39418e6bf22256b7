package ads

/**
 * No-op callback for call sites that require an action but need none.
 */
internal object EmptyAction : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {

    }

}
