package ads2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs block on the main thread seconds from now; key names it in the log.
 */
fun runDelayed(key: String, seconds: Long, block: () -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        delay(seconds * 1000)
        freezeLogger.log { "runDelayed [$key] after ${seconds}s" }
        block()
    }
}
