/*
 * Shared callback that ignores its Boolean result; NativeAdComposable passes it to showAD.
 */
package ads

internal object EmptyBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {

    }

}
