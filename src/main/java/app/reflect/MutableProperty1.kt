/*
 * Defines a writable property read through a receiver T; its setter is invokable with the receiver
 * and the new value.
 */
package app.reflect

interface MutableProperty1<T, V> : Property1<T, V>, PropertyAccessorCallable<V> {
	override fun call(vararg args: Any?): V

	fun getSetter(): Setter1<T, V>

	interface Setter1<T, V> : PropertyAccessorCallable.Accessor<V>, (T, V) -> Unit {
		override fun call(vararg args: Any?): Unit
	}
}
