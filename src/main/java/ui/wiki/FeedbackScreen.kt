/*
 * Shows a feedback web page in a Compose screen, with a top bar, a nickname and avatar dialog, and
 * a second bottom-sheet layer for opened posts. FeedbackContent and FeedbackScreen share one
 * string state. When the WebView client stores a post URL in it, FeedbackSecond opens a nested
 * FeedbackScreen for that URL, and clearing the string closes that layer. The top bar and system
 * back both go through navigateBackOrClose, which steps back through WebView history before it
 * calls the close callback. When the page asks for a file, an image picker opens and its result is
 * passed back through callbacks held at file level.
 */
package ui.wiki

import ads2.logger
import ads2.TextCodec
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.tiny.compose.ui.R
import com.lanmetec.component.runIfTrue
import com.lanmetec.component.findActivity
import com.lanmetec.ui.utils.PermissionLists
import com.lanmetec.ui.utils.requestPermissions
import app.dialogs.showBottomSheet
import ads2.store
import app.image.SpacerFix
import app.image.AppTextButton
import ads2.app
import app.navigation.NavHostControllerHolder
import app.theme.ThemeTokens as AppTheme
import app.theme.colors
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Pending callbacks for the page's file chooser request. They sit at file level so the launcher
 * result can reach the callback stored by onShowFileChooser, and both are cleared once answered.
 */
private var uploadMessage: ValueCallback<Uri>? = null
private var uploadMessageArray: ValueCallback<Array<Uri>>? = null

/**
 * The left label follows backAble, which the WebView client sets from canGoBack, so it reads as
 * back while there is history and as close otherwise. The right button only sets showFeedback,
 * which opens the profile dialog, and its label depends on whether a nickname is stored.
 */
@Composable
fun FeedbackTopbar(
    backAble: MutableState<Boolean>,
    showFeedback: MutableState<Boolean>,
    onBackClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .background(color = AppTheme.colors.onPrimary)
            .height(42.dp)
            .padding(6.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        SpacerFix(16)
        AppTextButton(
            msg = if (backAble.value) "上一页" else "关闭",
            onClick = {
                onBackClick()
            },
        )
        Spacer(modifier = Modifier.weight(1f))
        AppTextButton(
            msg = if (FeedPreferences.isNicknameEmpty) "完善资料" else "修改资料",
            onClick = {
                showFeedback.value = true
            },
        )
    }
}

/**
 * Builds one WebView page for homepage. The optional secondUrl goes to the WebView client so post
 * links can move into a nested screen, and onBack runs only once the WebView has no history left.
 */
@Composable
fun FeedbackScreen(
    homepage: String,
    showTopbar: Boolean = true,
    secondUrl: MutableState<String>? = null,
    onBack: () -> Unit = { NavHostControllerHolder.goBack() },
) {
    val nickname = remember { mutableStateOf(FeedPreferences.nickname.get()) }
    val openid = remember { mutableStateOf(store.uuid()) }
    val avatar = remember { mutableStateOf(FeedPreferences.avatar.get()) }
    // Plain holders, not Compose state. The WebView client, the back handler and the profile
    // submit all read the WebView through this holder, which the AndroidView update block fills.
    val webView = ObjectRef<WebView?>()
    val activity = ObjectRef<Activity?>()
    activity.element = LocalContext.current.findActivity()
    val showFeedback = remember { mutableStateOf(false) }
    val backAble = remember { mutableStateOf(false) }
    logger.log { "FeedbackScreen redraw" }
    // Answers whichever chooser callback is pending. A picked uri becomes a one-element array and
    // a cancelled pick delivers null. Both holders are then cleared, so a later result can't reach
    // a request that is already answered.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        logger.log { "uploadMessage?.onReceiveValue($uri)" }

        uploadMessageArray?.let {
            it.onReceiveValue(
                if (uri == null) null else arrayOf(uri),
            )
        }
        uploadMessage?.onReceiveValue(uri)
        uploadMessageArray = null
        uploadMessage = null
    }
    val intent = Intent(Intent.ACTION_GET_CONTENT, null).setType("image/*")
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Nested screens pass showTopbar=false, so only the outer layer shows the bar.
            if (showTopbar) {
                FeedbackTopbar(
                    backAble = backAble,
                    showFeedback = showFeedback,
                    onBackClick = {
                        navigateBackOrClose(webView, onBack)
                    },
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Factory turns on JavaScript and DOM storage and wires the client to the shared
                // states, so page events can change the back label, open the profile dialog or
                // pass post URLs on. Update stores the WebView in the shared holder and loads
                // homepage whenever it runs with a non-empty value.
                AndroidView(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    factory = { context ->
                        val rootView = LayoutInflater.from(context).inflate(R.layout.feedback_webview, null)
                        logger.log { "FeedbackScreen AndroidView redraw" }
                        val pageWebView = ObjectRef<WebView>()
                        pageWebView.element = rootView.findViewById<WebView>(R.id.webview)
                        pageWebView.element.apply {
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true

                            // 设置WebViewClient
                            webViewClient = FeedbackWebViewClient(
                                pageWebView,
                                backAble,
                                webView,
                                showFeedback,
                                activity,
                                secondUrl,
                            )
                            webChromeClient = object : WebChromeClient() {
                                override fun onShowFileChooser(
                                    webView: WebView,
                                    filePathCallback: ValueCallback<Array<Uri>>,
                                    fileChooserParams: WebChromeClient.FileChooserParams,
                                ): Boolean {
                                    // 当网页调用文件选择器时，记录下回调并启动文件选择 Intent
                                    uploadMessageArray = filePathCallback
                                    // Returning true claims the request. The page then waits until
                                    // the launcher result above answers uploadMessageArray.
                                    launchImagePicker(launcher)
                                    // 返回true表示我们已经处理了请求
                                    return true
                                }

                            }
                        }
                        rootView
                    },
                    update = {
                        val url = homepage
                        val loadedWebView = it.findViewById<WebView>(R.id.webview)
                        webView.element = loadedWebView
                        url.isNotEmpty().runIfTrue { loadedWebView?.loadUrl(url) }
                    },
                )
                WebBottomAd()
            }
        }
        // An empty avatar or a nickname outside 2 to 8 characters gives a toast message. For
        // example, "a" (1 character) is rejected and "abcd" (4) passes. The success branch returns
        // an empty string, so no toast is shown.
        WikiPickAvatarScreen(state = showFeedback) { _avatar, _nickName ->
            val msg = if (_avatar.isEmpty()) {
                "头像选择错误"
            } else if (_nickName.length < 2) {
                "昵称太宽，长度短于3"
            } else if (_nickName.length > 8) {
                "昵称太长，长度大于8"
            } else {
                // Saves the values first, then updates local state so the encoded body below uses
                // them. Nothing is posted if the WebView holder is still empty.
                FeedPreferences.avatar.update(_avatar)
                FeedPreferences.nickname.update(_nickName)
                avatar.value = _avatar
                nickname.value = _nickName
                // This is a form-style body with URL-encoded values, for example
                // "nickname=abc&avatar=x&openid=y", sent as UTF-8 bytes to the product's profile page.
                var posturl = "nickname=${TextCodec.urlEncode(nickname.value)}&avatar=${TextCodec.urlEncode(avatar.value)}&openid=${TextCodec.urlEncode(openid.value)}"
                webView.element?.apply {
                    postUrl(
                        "https://support.qq.com/products/${FeedPreferences.productName}/profile/",
                        posturl.toByteArray(Charsets.UTF_8),
                    )
                }
                logger.log { "FEEDBACKSCREEN update $homepage $posturl" }
                ""
            }
            if (msg.isNotEmpty()) {
                Toast.makeText(app.applicationContext, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
    // System back uses the same logic as the top bar, so it walks page history before leaving.
    BackHandler(onBack = {
        navigateBackOrClose(webView, onBack)
    })
}

/**
 * Content starts empty and becomes a post URL when the main page's client catches one. While it is
 * non-blank, FeedbackSecond shows a second sheet above. Both dismiss and back clear it first, so
 * the first back closes the post layer and only the next one leaves the route.
 */
@Composable
fun FeedbackContent(ss: Array<String> = PermissionLists.permissions()) {
    val content = rememberSaveable { mutableStateOf("") }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        MaterialTheme.colors.primary,
                        MaterialTheme.colors.background,
                    ),
                )
            )
            .padding(0.dp),
    ) {
        val permissionDialogLevel = remember { mutableStateOf(true) }

        showBottomSheet(
            permissionDialogLevel,
            onDismiss = {
                if (content.value.isNotBlank()) {
                    content.value = ""
                } else {
                    NavHostControllerHolder.goBack()
                }
            },
        ) {
            requestPermissions(60, true, *ss) {
                FeedbackScreen(
                    "https://support.qq.com/products/${FeedPreferences.productName}?#label=show",
                    secondUrl = content,
                    onBack = {
                        logger.log { "onBackClick 1" }
                        if (content.value.isNotBlank()) {
                            content.value = ""
                        } else {
                            NavHostControllerHolder.goBack()
                        }
                    },
                )
            }
        }

        FeedbackSecond(content)
    }
}

@Composable
fun WebBottomAd() {
}

/**
 * Substring checks where null gives false; for example, any URL containing "new-post" counts as a
 * post URL. The client uses both checks to hold back post and profile pages until a nickname is
 * stored.
 */
fun isPostUrl(url: String?): Boolean {
    return url?.contains("new-post") == true
}

fun isProfileUrl(url: String?): Boolean {
    return url?.contains("profile") == true
}

/**
 * If no WebView has been stored yet, this returns without going back or closing. Otherwise it
 * steps back once in history, or calls onClose when there is no history.
 */
private fun navigateBackOrClose(webView: ObjectRef<WebView?>, onClose: () -> Unit) {
    val localWebView = webView.element ?: return
    if (localWebView.canGoBack()) {
        logger.log { "FeedbackScreen goBack" }
        localWebView.goBack()
    } else {
        onClose()
        logger.log { "FeedbackScreen destroyWebView" }
    }
}

/**
 * Asks for images only. The result arrives in the launcher callback registered in FeedbackScreen.
 */
private fun launchImagePicker(launcher: ManagedActivityResultLauncher<String, Uri?>) {
    launcher.launch("image/*")
}

/**
 * Composed only while secondUrl is non-blank. The nested screen gets null for its own second URL,
 * so its client opens no third layer and post links load in place. Both backing out of it and
 * dismissing the sheet clear secondUrl, which closes the layer.
 */
@Composable
fun FeedbackSecond(secondUrl: MutableState<String>) {
    if (secondUrl.value.isNotBlank()) {
        val showState = remember { mutableStateOf(true) }
        showBottomSheet(
            showState,
            onDismiss = {
                secondUrl.value = ""
            },
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    FeedbackScreen(secondUrl.value, false, null) {
                        secondUrl.value = ""
                    }
                }
            }
        }
    }
}
