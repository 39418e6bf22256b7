/*
 * Casts the value to T only when isInstance accepts it, and returns null otherwise instead of
 * throwing.
 */
package app.reflect

fun<T : Any> TypeCheck<T>.safeCast(value: Any?): T? {
	return if(isInstance(value)) value as T else null
	
}
