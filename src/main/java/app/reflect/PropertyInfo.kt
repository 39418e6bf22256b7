/*
 * Defines the base property contract over Callable, adding const and lateinit flags and a getter
 * type that returns V.
 */
package app.reflect

interface PropertyInfo<V> : Callable<V> {
	override fun call(vararg args: Any?): V

	interface PropertyGetter<V> : FunctionCallable<V> {
		override fun call(vararg args: Any?): V
	}

	fun isConst(): Boolean
	
	fun isLateinit(): Boolean
}
