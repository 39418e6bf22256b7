/*
 * A coroutine exception handler that, only on API 26 and 27, hands exceptions to the Thread
 * uncaught-exception pre-handler found by reflection; on other API levels it does nothing with
 * them. The reflective lookup result, including a failed lookup, is cached in preHandler after it
 * first completes.
 */
package app.dispatch

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class MainExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    // Holds `this` until the reflective lookup has run, then the found method or null
    @Volatile
    private var preHandler: Any? = this

    private fun getPreHandler(): Method? {
        // Because `this` marks the unresolved state, a cached null can be told apart from a lookup
        // not yet run; concurrent first calls may each run the lookup.
        val local = preHandler
        if (local !== this) {
            return local as Method?
        }

        val result = runCatching {
            Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").run {
                // check throws unless the method is public and static, and runCatching turns that,
                // or a missing method, into null.
                check(Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers))
                this
            }
        }.getOrNull()

        preHandler = result
        return result
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // On API 26 and 27 the exception is passed to the thread's uncaught-exception pre-handler
        when (Build.VERSION.SDK_INT) {
            in 26..27 -> {
                // invoke(null) is a static call; if the method is missing or returns null or a
                // non-handler, the exception is dropped.
                val handler = getPreHandler()?.invoke(null)
                if (handler is Thread.UncaughtExceptionHandler) {
                    handler.uncaughtException(Thread.currentThread(), exception)
                }
            }
        }
    }
}
