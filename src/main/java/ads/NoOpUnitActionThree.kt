/*
 * Action that takes no argument and does nothing when invoked.
 */
package ads

internal object NoOpUnitActionThree : () -> Unit {

    override fun invoke() {

    }

}
