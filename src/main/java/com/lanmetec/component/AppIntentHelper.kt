package com.lanmetec.component

import ads2.MarketLauncher
import ads2.app
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Opens other apps: links, files, the store page.
 */
object AppIntentHelper {
    /**
     * The activity that would handle the intent, or null when none is installed.
     */
    fun checkActivityExists(intent: Intent): ComponentName? = intent.resolveActivity(app.packageManager)

    fun isIntentAvailable(url: String): Boolean =
        url.isNotBlank() && checkActivityExists(Intent(Intent.ACTION_VIEW, Uri.parse(url))) != null

    /**
     * Starts the intent when something handles it; otherwise onFail runs.
     */
    fun startActivity(context: Context, intent: Intent, onFail: () -> Unit) {
        if (checkActivityExists(intent) == null) {
            onFail()
            return
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onFail()
        }
    }

    fun openAppIntent(activity: Activity?, intent: Intent) {
        startActivity(activity ?: app, intent) {}
    }

    fun openIntentUrl(activity: Activity?, url: String) {
        if (url.isBlank()) return
        openAppIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Opens a file of this app (through its FileProvider) in an app that views its type.
     */
    fun openFilePath(activity: Activity, path: String) {
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.mandiprovider", File(path))
        val type = activity.contentResolver.getType(uri) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(activity, intent) {}
    }

    /**
     * The app's page in the channel's store, or in any app that opens market links.
     */
    fun rateApp(context: Context) {
        val info = MarketLauncher.findMarketApp()
        if (info != null) {
            MarketLauncher.openMarketPage(context, context.packageName, info)
        } else {
            startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))) {}
        }
    }
}
