/*
 * Boolean callback that does nothing, passed to showAD when the native ad is shown.
 */
package ads

internal object NoOpBooleanCallback : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {

    }

}
