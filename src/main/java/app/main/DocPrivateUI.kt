/*
 * Runs the privacy consent flow and shows the privacy policy and user agreement, both read as
 * bundled HTML assets through renderHtml. agreeScreen blocks the UI until the user agrees.
 * Agreeing stores the "doc_private" preference and sets the caller's isAgree state, while
 * declining finishes the hosting activity. Document links set local boolean states that open
 * AppDialog instances around docPage, and each dialog gets the same state so it can close itself.
 * settingSection offers a personalized-ads switch that is written into AdConfigure, plus links to
 * both documents.
 */
package app.main

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.tiny.compose.ui.R
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.ResourceHelper
import com.lanmetec.component.findActivity
import com.lanmetec.component.PrefsApi
import ads2.AdConfigure
import ads2.AppInfo
import ads2.AssetReader
import ads2.DateFormatter
import app.dialogs.AppAlert
import app.dialogs.AppDialog
import app.theme.ThemeTokens
import app.theme.colors
import app.theme.paddingSmall
import app.theme.shapes
import app.theme.typography
import app.image.AppButton
import app.image.ImageFromData
import app.image.HtmlText

/**
 * Delegated to ServiceLocator.prefs(). It is shared by isAgreedPrivate and markAgreePrivate, which
 * use the same "doc_private" key.
 */
val preferences: PrefsApi by ServiceLocator.prefs()
/**
 * Asset paths handed to AssetReader through setOverridePath in renderHtml.
 */
private const val privatePath = "config/doc_private.html"
private const val userProtocolPath = "config/doc_user_protocol.html"


/**
 * Public getters for the private paths. docPage checks the path by string equality, so passing
 * userProtocolFilePath also gets the version suffix.
 */
val privateFilePath get() = privatePath
val userProtocolFilePath get() = userProtocolPath
val isAgreedPrivate: Boolean get() = preferences.getBoolean("doc_private")

fun markAgreePrivate() {
    preferences.putBoolean("doc_private", true)
}

/**
 * Consent gate driven by the caller's isAgree state. Once that state is true, the composable draws
 * nothing.
 */
@Composable
fun agreeScreen(isAgree: MutableState<Boolean>) {
    logger.log { "DocPrivateAgreeScreen redraw" }
    val context = LocalContext.current
    // Returns before BackHandler is registered, so after agreement the back key goes back to its
    // normal handling. Reading isAgree here makes this composable recompose when it flips.
    if(isAgree.value) return
    // Catches system back while the gate is shown and only shows a toast, so back cannot skip the
    // consent.
    BackHandler {
        Toast.makeText(
            context,
            "需要同意该隐私权政策才能继续使用",
            Toast.LENGTH_SHORT
        ).show()
    }
    // Flags for the two document dialogs. They use plain remember, so an open dialog does not
    // survive a configuration change.
    val privateMode = remember { mutableStateOf( false) }
    val userProtocol = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        MaterialTheme.colors.primary,
                        MaterialTheme.colors.background
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Card at 90% of the height and 80% of the width, with a semi-transparent background over
        // the gradient.
        Column(
            modifier = Modifier
                .background(ThemeTokens.colors.background.copy(alpha = 0.8f), ThemeTokens.shapes.large)
                .fillMaxHeight(0.9f)
                .fillMaxWidth(0.8f)
        ) {

            // weight(1f) lets the scrolling text take the leftover height, so the button row below
            // stays on screen.
            LazyColumn(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                // 内容标题
                item {
                    Column {
                        Text(
                            text = "个人信息保护指引",
                            modifier = Modifier.padding(8.dp, 32.dp, 8.dp, 16.dp),
                            color = ThemeTokens.colors.onBackground,
                            style = ThemeTokens.typography.h5
                        )
                        Text(text = "欢迎使用${AppInfo.defaultChannel}\n依据最新的法律法规、监管政策要求。\n请您仔细阅读：",
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                            color = ThemeTokens.colors.onBackground)
                    }
                    Row(modifier = Modifier.padding(horizontal = 12.dp).fillMaxWidth()) {
                        Text(
                            text = "《用户使用协议》",
                            color = ThemeTokens.colors.primary,
                            style = TextStyle(textDecoration = TextDecoration.Underline),
                            modifier = Modifier.clickable { userProtocol.value = true }
                        )
                        Text(text = "以及", color = ThemeTokens.colors.onBackground)
                        // weight(1f) makes this link fill the rest of the row. Because clickable
                        // comes after it, the whole remaining width is tappable.
                        Text(
                            text = "《隐私政策》",
                            color = ThemeTokens.colors.primary,
                            style = TextStyle(textDecoration = TextDecoration.Underline),
                            modifier = Modifier.weight(1f).clickable {
                                privateMode.value = true
                            })
                    }
                    Text(
                        text = "并充分理解相关条款。\n在您同意并接受后，将可以正常使用${AppInfo.defaultChannel}为您提供的全部功能和服务。",
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                        color = ThemeTokens.colors.onBackground
                    )

                    // Both full documents are also shown inline below the intro. renderHtml is
                    // called directly here, so the assets are read again each time this item
                    // recomposes.
                    HtmlText(
                        text = renderHtml(privateFilePath),
                        color = ThemeTokens.colors.onBackground,
                        modifier = Modifier.padding(ThemeTokens.spacing.paddingSmall)
                    )

                    HtmlText(
                        text = renderHtml(userProtocolFilePath),
                        color = ThemeTokens.colors.onBackground,
                        modifier = Modifier.padding(ThemeTokens.spacing.paddingSmall)
                    )
                }
            }
            Spacer(modifier = Modifier.size(12.dp))
            Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 12.dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                // findActivity may return null, and the safe call then does nothing.
                OutlinedButton(
                    onClick = { context.findActivity()?.finish() },
                    modifier = Modifier
                        .weight(1f)
                        .padding(0.dp)
                ) {
                    Text(text = "不同意")
                }

                Spacer(modifier = Modifier.size(12.dp))
                // Stores the agreement first, then flips isAgree, which removes this screen
                // through the early return at the top.
                Button(onClick = {
                    markAgreePrivate()
                    isAgree.value=true
                }, modifier = Modifier
                    .weight(1f)) {
                    Text(text = "同意")
                }
            }

        }

    }
    // Each dialog gets its own flag, so dismissing it sets that flag back and removes the dialog.
    if (userProtocol.value){
        AppDialog(userProtocol) { docPage(userProtocolPath) }
    }

    if(privateMode.value)
        AppDialog(privateMode) { docPage() }
}
/**
 * Privacy policy shown in a dialog controlled by display.
 */
@Composable
fun displayScreen(display: MutableState<Boolean>) {
    AppDialog(display) { docPage() }
}

/**
 * Shows one HTML asset over a cropped background image. The path defaults to the privacy policy.
 */
@Composable
fun docPage(path: String = privatePath, modifier: Modifier = Modifier) {
    // For the user agreement, a build tag is appended. For example, versionName 2.1 with ads
    // enabled, more mode on and no extra gives "2.1.a.more.<formatted date>." with a trailing dot,
    // because a null extra becomes an empty string.
    var html = renderHtml(path)
    // 用户协议末尾附加版本信息
    if (path == userProtocolPath) {
        val adConfigure = AdConfigure
        html = html + "<br><br>" + AppInfo.versionName +
            (if (adConfigure.isAdEnabled()) ".a" else "") +
            (if (adConfigure.isMoreMode()) ".more" else ".less") +
            "." + DateFormatter.formatDate(AppInfo.publishTime) + "." +
            (adConfigure.getExtra() ?: "")
    }
    // The caller's modifier goes only on the outer Box. The inner column puts a 90%-opaque
    // background over the image so the text stays readable.
    Box(modifier = modifier.fillMaxSize().clip(ThemeTokens.shapes.large), contentAlignment = Alignment.TopStart) {
        ImageFromData(
            data = R.mipmap.doc_background,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.fillMaxSize().background(ThemeTokens.colors.background.copy(alpha = 0.9f)), horizontalAlignment = Alignment.Start) {
            LazyColumn(modifier = Modifier.weight(1f)) {
                item {
                    HtmlText(
                        text = html,
                        modifier = Modifier.padding(ThemeTokens.spacing.paddingSmall)
                    )
                }
            }

        }
    }
}


/**
 * User agreement shown in a dialog controlled by display.
 */
@Composable
fun userProtocolScreen(display: MutableState<Boolean>) {
    AppDialog(display) { userProtocol() }
}

@Composable
fun userProtocol() {
    docPage(userProtocolPath)
}

/**
 * Settings dialog with the ad-personalization switch and links to both documents. It draws nothing
 * while display is false.
 */
@Composable
fun settingSection(display: MutableState<Boolean>) {
    if (!display.value) return

    // Seeded once from AdConfigure. rememberSaveable keeps the switch value across configuration
    // changes.
    val personalEnable = rememberSaveable { mutableStateOf(AdConfigure.isPersonalEnable()) }
    // Runs during composition, so every recomposition writes the current switch value back.
    // Toggling the switch triggers a recomposition, which saves the new value.
    AdConfigure.setPersonalEnable(personalEnable.value)
    val privateMode = remember { mutableStateOf( false) }
    val userProtocol = remember { mutableStateOf(false) }
    // The alert and its inner dialog share display. onDismiss clears it, and the early return then
    // stops drawing everything.
    AppAlert(display, alertContent = {
        AppDialog(
            display,
            modifier = Modifier.align(Alignment.Center).padding(bottom = 12.dp),
            onDismiss = { display.value = false }
        ) {
            Column(
                modifier = Modifier
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                MaterialTheme.colors.onPrimary,
                                MaterialTheme.colors.onPrimary
                            )
                        )
                    )
                    .padding(24.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("个性化广告", Modifier.weight(1f))
                    Switch(checked = personalEnable.value, onCheckedChange = { personalEnable.value = it })
                }
                AppButton("隐私政策", onClick = { privateMode.value = true })
                AppButton("用户协议", onClick = { userProtocol.value = true })
            }
        }
        if(privateMode.value)
            displayScreen(privateMode)

        if (userProtocol.value){
            userProtocolScreen(userProtocol)
        }
    })
}

/**
 * Reads the asset at the given path and replaces every "APPNAME" placeholder with the app_name
 * string resource. Nothing is cached, so each call reads the asset again.
 */
fun renderHtml(path: String): String {
    return AssetReader().setOverridePath(path).readAssets(null).replace(
        "APPNAME",
        ResourceHelper.getString(R.string.app_name))
}
