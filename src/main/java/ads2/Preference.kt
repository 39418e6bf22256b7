/*
 * Reads and writes one keyed value in store, choosing Int or String access from the type of
 * defaultValue. Values of other types always read back the default and are never written.
 */
package ads2

class Preference<T>(private val key: String, private val defaultValue: T) {

    fun get(): T {
        val defV = defaultValue
        return (when (defV) {
            is Int -> store.getInt(key, defV)
            is String -> store.getString(key, defV)
            else -> defV
        } as T)
    }

    fun update(value: T) {
        if (defaultValue is Int) {
            store.putInt(key, value.toString().toInt())
        }
        if (defaultValue is String) {
            store.putString(key, value.toString())
        }
    }
}
