/*
 * Gates content behind runtime permissions using remembered flags. passed shows the content, asked
 * marks that the system dialog has answered, and the states hold each permission's status. The
 * request button opens the system dialog through a result launcher. Its answer, a timeout, or a
 * continue or skip tap can set passed.
 */
package com.lanmetec.ui.utils

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.theme.ThemeTokens
import app.theme.colors
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.lanmetec.component.findActivity
import kotlinx.coroutines.delay

/**
 * The permissions the app asks for at start (the ad network reads the device state and writes
 * its cache to storage).
 */
object PermissionLists {
    fun permissions(): Array<String> = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}

/**
 * Shows content once every permission is granted. Until then it explains and offers to ask for
 * them; after a refusal it offers to go on without them, and so does skip when canSkip. With no
 * answer within timeoutInSeconds the content is shown anyway.
 */
@Composable
fun requestPermissions(
    timeoutInSeconds: Int,
    canSkip: Boolean,
    vararg permissions: String,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val activity = context.findActivity()
    // The states are built once, and the context must resolve to an activity because each state
    // needs it.
    val states = remember { permissions.map { PermissionState(it, context, activity!!) } }
    // passed starts true when everything is already granted, so no prompt shows. With no
    // permissions, all() is also true.
    val passed = remember { mutableStateOf(states.all { it.status == PermissionStatus.Granted }) }
    val asked = remember { mutableStateOf(false) }
    // Runs once the system dialog answers. asked reveals the continue button, and passed turns on
    // only if every state now reads Granted.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        states.forEach { it.launchPermissionRequest() }
        asked.value = true
        if (states.all { it.status == PermissionStatus.Granted }) passed.value = true
    }
    if (passed.value) {
        content()
        return
    }
    // Keyed on Unit, so the timer starts once when the prompt first shows. For example, a timeout
    // of 5 waits 5000 ms. Once passed is set, the early return drops this effect and cancels it.
    LaunchedEffect(Unit) {
        delay(timeoutInSeconds * 1000L)
        passed.value = true
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeTokens.colors.background)
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("为了正常显示内容和广告，需要以下权限：", color = ThemeTokens.colors.onBackground)
        // Lists only the permissions still missing, by the part after the last dot. For example,
        // android.permission.READ_PHONE_STATE shows as READ_PHONE_STATE.
        states.filter { it.status != PermissionStatus.Granted }.forEach {
            Text(it.permission.substringAfterLast('.'), color = ThemeTokens.colors.onBackground)
        }
        Button(
            onClick = { launcher.launch(permissions.toList().toTypedArray()) },
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
            content = PermissionButtonLambdas.requestPermissionButtonLambda
        )
        // After an answer, continue is offered whatever canSkip says. Before an answer, skip shows
        // only when canSkip is true.
        if (asked.value) {
            Button(onClick = { passed.value = true }, modifier = Modifier.fillMaxWidth(), content = PermissionButtonLambdas.continueButtonLambda)
        } else if (canSkip) {
            OutlinedButton(onClick = { passed.value = true }, modifier = Modifier.fillMaxWidth(), content = PermissionButtonLambdas.skipButtonLambda)
        }
    }
}
