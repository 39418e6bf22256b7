/*
 * Defines a property read from a receiver of type T; the property, its getter and get each map a
 * receiver to its value.
 */
package app.reflect

interface Property1<T, V> : PropertyInfo<V>, (T) -> V {
	override fun call(vararg args: Any?): V

	fun get(receiver: T): V

	fun getDelegate(receiver: T): Any?

	fun getGetter(): Getter1<T, V>

	interface Getter1<T, V> : PropertyInfo.PropertyGetter<V>, (T) -> V {
		override fun call(vararg args: Any?): V
	}
}
