/*
 * Implements BannerService with no overrides, relying only on the interface's defaults.
 */
package com.lanmetec.component

internal class NoOpBannerService:BannerService
