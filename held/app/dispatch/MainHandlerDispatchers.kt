/*
 * Builds coroutine dispatchers backed by Android Handlers: one for the main looper, made once when
 * the object initializes, and others on demand from a caller's Handler. Handlers are made async
 * where the platform's API or constructor allows it.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

internal object MainHandlerDispatchers {
    /**
     * If building the handler or dispatcher throws, main stays null and getMain returns null.
     */
    private val main: MainDispatcher? = runCatching {
        HandlerBackedDispatcher(getHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    // API 28+ uses Handler.createAsync; older versions fall back to the
    // (Looper, Callback, Boolean) constructor, or a plain Handler if it is missing
    @VisibleForTesting
    internal fun getHandler(
        looper: Looper,
        async: Boolean
    ): Handler {
        if (!async) return Handler(looper)

        return if (Build.VERSION.SDK_INT >= 28) {
            // Any reflection failure in this branch reaches the caller; only the pre-28 branch has
            // a fallback.
            Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // A missing hidden constructor yields a plain Handler, so async is not applied in
                // that case.
                Handler(looper)
            }
        }
    }

    internal fun createDispatcher(handler: Handler, name: String?): MainDispatcher {
        // The name is passed through unchanged and may be null.
        return HandlerBackedDispatcher(handler, name)
    }

    /**
     * Null when main-looper setup failed during initialization.
     */
    internal fun getMain(): MainDispatcher? = main
}
