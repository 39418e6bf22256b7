/*
 * Action that takes no argument and does nothing when invoked.
 */
package ads

internal object NoOpUnitActionTwo : () -> Unit {

    override fun invoke() {

    }

}
