/*
 * Keeps app content behind a privacy agreement and a permission request, and exposes the tracker
 * and application taken from ServiceLocator. WrappedScreen updates the ad configuration, shows
 * agreeScreen until the agreed state turns true, then calls initSDKAfterAgree and requests
 * permissions before it draws the content. initSdk flushes the tracker through a lazy value.
 */
package app.main

import ads2.AdConfigure
import ads2.logger
import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.Tracker
import com.lanmetec.ui.utils.requestPermissions

private val tracker by ServiceLocator.tracker()

private val app by ServiceLocator.app()

// Flushes the tracker once, on first call of initSdk()
private val sdkInit = lazy {
    getSdk().flush()
}

fun initSdk() {
    // Kotlin's default lazy is synchronized, so two threads reaching this at once still run the
    // flush a single time.
    sdkInit.value
}

fun getSdk(): Tracker = tracker

fun getApplication(): Application = app

@Composable
fun WrappedScreen(
    initSDKAfterAgree: () -> Unit,
    permissions: Array<String>,
    contentAfterPermissions: @Composable (() -> Unit)
) {
    // These log and ad-update calls are not inside an effect, so they run on every composition of
    // WrappedScreen.
    logger.log { "Update AD START" }
    AdConfigure.updateAdConfigure()
    logger.log { "WrappedScreen START" }
    // isAgreedPrivate is read only on first composition; agreeScreen receives this state so that
    // setting it true recomposes past the gate.
    val agreed =
        remember { mutableStateOf(isAgreedPrivate) }
    if (agreed.value.not()) {
        agreeScreen(agreed)
        return
    }
    logger.log { "WrappedScreen after agree" }
    // This runs on every recomposition after agreement, so the lambda passed in must tolerate
    // repeat calls.
    initSDKAfterAgree()
    requestPermissions(timeoutInSeconds = 60, true, *permissions) {
        logger.log { "WrappedScreen CONTENT INIT" }
        contentAfterPermissions()
    }
}
