/*
 * Thin Context and Activity extensions that wrap the androidx compat checks used by
 * PermissionState. They let its status logic avoid calling the compat classes directly.
 */
package com.google.accompanist.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

internal fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED

/**
 * The result is the compat call's result unchanged.
 */
internal fun Activity.shouldShowRequestRationale(permission: String): Boolean =
    ActivityCompat.shouldShowRequestPermissionRationale(
        this,
        permission
    )
