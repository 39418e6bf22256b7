/*
 * Defines the callable view of a property accessor; the nested Accessor returns Unit and is what
 * both setter types extend.
 */
package app.reflect

interface PropertyAccessorCallable<V> : PropertyInfo<V> {
	override fun call(vararg args: Any?): V

	interface Accessor<V> : FunctionCallable<Unit> {
		override fun call(vararg args: Any?): Unit
	}
}
