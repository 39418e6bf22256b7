/*
 * Boolean callback that ignores its argument and does nothing.
 */
package ads

internal object EmptyBooleanActionNested : (Boolean) -> Unit {
    override fun invoke(arg: Boolean) {
    }

}
