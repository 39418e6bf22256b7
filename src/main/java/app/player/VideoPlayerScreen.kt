/*
 * Shows a video inside Compose by embedding a native player view that comes from one shared
 * presenter, which the service locator resolves. composePlayer returns early for a blank URL.
 * Otherwise it registers the callback, back handling, resume and pause hooks and a release on
 * disposal, then inserts the view through AndroidView. Later recompositions push the current URL
 * and key through the update block. Every call goes through the same lazily resolved presenter, so
 * its state is shared by every composition. Actions and log messages are singleton objects, so the
 * same instances are passed on each recomposition.
 */
package app.player

import ads2.logger
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import android.widget.TextView
import app.navigation.NavHostControllerHolder
import com.lanmetec.component.PlayerPresenter
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.Tracker
import com.lanmetec.component.findActivity
import com.lanmetec.ui.utils.bindLifecycle

class VideoPlayerScreen {

    companion object {

        /**
         * The locator delegate resolves this on first access. The JvmName stops the generated
         * getter from clashing with getTracker on the JVM.
         */
        @get:JvmName("trackerLazy") private val tracker by ServiceLocator.tracker()

        @get:JvmName("playerControllerLazy") private val playerController by ServiceLocator.playerPresenter()

        fun getTracker(): Tracker {
            return tracker
        }

        fun getPlayerController(): PlayerPresenter {
            return playerController
        }

        @Composable
        fun composePlayer(
            videoUrl: MutableState<String>,
            key: String = "",
            height: Dp = 0.dp,
            callback: () -> Unit = DefaultCallback,
            headers: MutableState<HashMap<String, String>> = mutableStateOf(hashMapOf())
        ) {

            logger.log { "ComposePlayer redraw ${videoUrl.value}" }

            // Because this returns before any registration, a blank URL sets no callback, back
            // handler, lifecycle hooks or disposal release.
            if (videoUrl.value.isNullOrBlank()) return
            val playerController = getPlayerController()
            // This runs on every recomposition and passes a new wrapper around the current
            // callback each time.
            playerController.setCallback { callback() }

            // A back press invokes the callback only while isLoaded() is false. Otherwise the
            // handler consumes the press and does nothing.
            BackHandler {
                if (!getPlayerController().isLoaded()) {
                    callback()
                }
            }
            bindLifecycle(
                onResume = ResumeAction,
                onPause = PauseAction
            )
            // A missing User-Agent falls back to an empty string. Both it and the headers are only
            // logged here and are never handed to the player.
            val ua = headers.value["User-Agent"] ?: ""
            logger.log { "ComposePlayer ua=${ua} , headers=${headers.value} VIDEO URL=${videoUrl.value}" }

            // Keyed on Unit, so release runs once, when this composable leaves the composition,
            // not when the URL changes.
            DisposableEffect(Unit) {
                onDispose {
                    logger.log(ReleaseLog)
                    getPlayerController().release()
                }
            }

            // This can be null. In that case the factory shows a placeholder TextView instead of
            // the player view.
            val activity = LocalContext.current.findActivity()

            var modifier = Modifier.fillMaxWidth()

            // 0.dp means fill the available height, while, for example, 200.dp fixes the height at
            // 200dp. Width always fills.
            modifier = if (height == 0.dp) {
                modifier.fillMaxHeight()
            } else {
                modifier.height(height)
            }
            AndroidView(
                factory = { context ->
                    logger.log(NewPlayerViewLog)
                    if (activity != null) {
                        // The factory runs once per AndroidView, so later URL or key changes reach
                        // the player only through the update block.
                        getPlayerController().createView(activity)
                    } else {
                        TextView(context).apply {
                            text = "activity is null"
                        }
                    }
                },
                modifier = modifier,
                update = {
                    logger.log(UpdatePlayerViewLog)
                    getPlayerController().withKeys(
                        videoUrl.value,
                        key
                    )
                    getPlayerController().show()
                }
            )
        }

        /**
         * Used when the caller passes no callback. It navigates back through the holder.
         */
        private object DefaultCallback : () -> Unit {
            override fun invoke() {
                NavHostControllerHolder.goBack()
            }
        }

        /**
         * Handed to bindLifecycle as the resume hook. It logs, then resumes the shared presenter.
         */
        private object ResumeAction : () -> Unit {
            override fun invoke() {
                logger.log(ResumeLog)
                getPlayerController().resume()
            }

            private object ResumeLog : () -> String {
                override fun invoke(): String {
                    return "ComposePlayer resume"
                }
            }
        }

        /**
         * The pause counterpart of ResumeAction, handed to bindLifecycle.
         */
        private object PauseAction : () -> Unit {
            override fun invoke() {
                logger.log(PauseLog)
                getPlayerController().pause()
            }

            private object PauseLog : () -> String {
                override fun invoke(): String {
                    return "ComposePlayer pause"
                }
            }
        }

        /**
         * Message logged by the disposal effect just before release.
         */
        private object ReleaseLog : () -> String {
            override fun invoke(): String {
                return "ComposePlayer releaseAll"
            }
        }

        private object UpdatePlayerViewLog : () -> String {
            override fun invoke(): String {
                return "ComposePlayer update playerView"
            }
        }

        private object NewPlayerViewLog : () -> String {
            override fun invoke(): String {
                return "ComposePlayer new playerView"
            }
        }
    }
}
