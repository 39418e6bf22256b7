/*
 * Defines a property read without a receiver; both the property and its getter can be invoked as
 * zero-argument functions that yield the value.
 */
package app.reflect

interface Property0<V> : PropertyInfo<V>, () -> V {
	override fun call(vararg args: Any?): V
	
	fun get(): V
	
	fun getDelegate(): Any?
	
	fun getGetter(): Getter0<V>
	
	interface Getter0<V> : PropertyInfo.PropertyGetter<V>, () -> V {
		override fun call(vararg args: Any?): V
	}
}
