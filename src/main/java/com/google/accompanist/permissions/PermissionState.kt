/*
 * Holds one permission's status in Compose state, so anything reading status recomposes when it
 * changes. The constructor stores the permission, context and activity, then seeds the state from
 * computeStatus. launchPermissionRequest runs the same check again and writes the result through
 * the status setter.
 */
package com.google.accompanist.permissions

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.Stable

@Stable
class PermissionState {
    lateinit var permission: String
        private set
    private lateinit var context: Context
    private lateinit var activity: Activity
    private lateinit var statusState: MutableState<PermissionStatus>

    var status: PermissionStatus
        get() = statusState.value
        set(value) {
            statusState.value = value
        }

    /**
     * A permission that is granted yields Granted. Otherwise it yields Denied, carrying the
     * activity's rationale flag.
     */
    private fun computeStatus(): PermissionStatus {
        return if (context.isPermissionGranted(permission)) {
            PermissionStatus.Granted
        } else {
            PermissionStatus.Denied(activity.shouldShowRequestRationale(permission))
        }
    }

    constructor(permission: String, context: Context, activity: Activity) {
        this.permission = permission
        this.context = context
        this.activity = activity
        // This must come after context and activity are assigned, because computeStatus reads both
        // lateinit fields and would throw on an unassigned one.
        statusState = mutableStateOf(computeStatus())
    }

    fun launchPermissionRequest() {
        status = computeStatus()
    }
}
