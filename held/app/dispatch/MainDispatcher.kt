/*
 * Abstract base for main-thread coroutine dispatchers that also implement Delay, with an immediate
 * variant each subclass supplies.
 */
package app.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.MainCoroutineDispatcher

internal sealed class MainDispatcher : MainCoroutineDispatcher(), Delay {
    abstract fun getImmediate(): MainDispatcher
    
    /**
     * Forwards to the default timeout scheduling that Delay itself provides.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        return super<Delay>.invokeOnTimeout(timeMillis, block, context)
    }
}
