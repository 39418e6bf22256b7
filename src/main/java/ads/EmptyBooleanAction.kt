/*
 * Boolean callback that ignores its argument and does nothing.
 */
package ads

internal object EmptyBooleanAction : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
    }
}
