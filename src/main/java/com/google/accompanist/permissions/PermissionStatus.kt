/*
 * Models a permission as either the single Granted object or a Denied value. Denied carries
 * whether a rationale should be shown.
 */
package com.google.accompanist.permissions

import androidx.compose.runtime.Stable

@Stable
sealed interface PermissionStatus {
    object Granted : PermissionStatus

    /**
     * Denied is a plain class, so equality and hashing are defined here by the flag alone.
     */
    class Denied(private val shouldShowRationale: Boolean) : PermissionStatus {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Denied) return false

            return shouldShowRationale == other.shouldShowRationale
        }

        override fun hashCode(): Int {
            // This matches equals, which compares only the flag, so equal Denied values always
            // hash alike.
            return if (shouldShowRationale) 1 else 0
        }

        override fun toString(): String {
            return "Denied(shouldShowRationale=$shouldShowRationale)"
        }
    }
}
