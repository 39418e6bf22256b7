/*
 * Narrows Callable to a function that is also a Kotlin Function<R>, and adds function-only
 * modifier queries.
 */
package app.reflect

interface FunctionCallable<R> : Callable<R>, Function<R> {
	override fun call(vararg args: Any?): R
	
	fun isExternal(): Boolean
	
	fun isInfix(): Boolean
	
	fun isInline(): Boolean
	
	fun isOperator(): Boolean
	
	override fun isSuspend(): Boolean
}
