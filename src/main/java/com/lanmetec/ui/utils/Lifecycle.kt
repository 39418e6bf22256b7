/*
 * Forwards the current lifecycle owner's resume and pause events to the two callbacks and ignores
 * every other event.
 */
package com.lanmetec.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Calls onResume and onPause as the screen's lifecycle resumes and pauses, while it is shown.
 */
@Composable
fun bindLifecycle(onResume: () -> Unit, onPause: () -> Unit) {
    val owner = LocalLifecycleOwner.current
    // Keyed on owner, so a new owner gets a fresh observer and the old one is removed. Adding an
    // observer replays events up to the current state, so onResume runs at once if the owner is
    // already resumed.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> onResume()
                Lifecycle.Event.ON_PAUSE -> onPause()
                else -> {}
            }
        }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
