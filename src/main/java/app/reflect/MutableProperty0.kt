/*
 * Defines a writable property with no receiver; its setter is a Unit-returning callable that takes
 * the new value.
 */
package app.reflect

interface MutableProperty0<V> : Property0<V>, PropertyAccessorCallable<V> {

	override fun call(vararg args: Any?): V

	fun getSetter(): Setter0<V>

	interface Setter0<V> : PropertyAccessorCallable.Accessor<V>, (V) -> Unit {
		override fun call(vararg args: Any?): Unit
	}
}
