/*
 * Implements NativeService with no overrides, relying only on the interface's defaults.
 */
package com.lanmetec.component

internal class NoOpNativeService:NativeService
