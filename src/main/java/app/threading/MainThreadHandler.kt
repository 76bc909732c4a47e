/*
 * Builds a Handler on the main Looper whose messages are asynchronous, so sync barriers do not
 * hold them back. The companion keeps one wrapped instance of it. The way the Handler is created
 * depends on the API level, and the fallbacks go down to an ordinary Handler.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainThreadHandler {
    companion object {
        private val mainHandler: HandlerWrapper?
        @JvmField
        val flags: Int

        @Volatile
        private var choreographer: Choreographer? = null

        /**
         * Create a Handler for the main Looper which can make use of
         * [Message.setAsynchronous]
         *
         * @return A new [Handler]
         */
        @JvmStatic
        fun createMainHandler(mainLooper: Looper): Handler {
            // From API 28 the createAsync factory is called through reflection, and reflection
            // errors on this path are not caught inside this method.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                ).invoke(null, mainLooper) as Handler
            } else {
                try {
                    // Older levels try the hidden (Looper, Callback, async) constructor with async
                    // set to true, and return early when it succeeds.
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    return constructor.newInstance(
                        mainLooper,
                        null,
                        true
                    )
                } catch (ignored: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to non-async constructor.
                }
                Handler(mainLooper)
            }
        }

        init {
            // Any exception during creation leaves mainHandler null instead of failing class
            // initialization.
            mainHandler = runCatching { HandlerWrapper(createMainHandler(Looper.getMainLooper())) }.getOrNull()
            flags = 0

        }
    }
}
