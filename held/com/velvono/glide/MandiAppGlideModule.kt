/*
 * Sets Glide's caches, 36 MiB in memory and 128 MiB on disk in internal cache storage, and loads
 * GlideUrl data through an OkHttp client that reports progress via ProgressManager.
 */
package com.velvono.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import java.io.InputStream
import me.jessyan.progressmanager.ProgressManager

/**
 * AppGlideModule标签代表我们自定义图片加载框架的配置
 * 用于配置Glide图片缓存设置, 图片加载实现
 */
@GlideModule
class MandiAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        builder.setMemoryCache(LruResourceCache(36 * 1024 * 1024))
        builder.setDiskCache(
                InternalCacheDiskCacheFactory(context, MandiAppGlideModule.DISK_CACHE_NAME,
                        MandiAppGlideModule.DISK_CACHE_SIZE.toLong()))
    }

    /**
     * Returning false stops Glide from reading modules declared in the manifest.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // ProgressManager wraps the builder so that loads made by this client can report download
        // progress.
        val client = ProgressManager.getInstance().with(OkHttpClient.Builder()).build()
        // Replacing makes this OkHttp loader the one used for GlideUrl to InputStream loads.
        registry.replace(GlideUrl::class.java, InputStream::class.java,
                OkHttpUrlLoader.Factory(client))
    }

    companion object {
        /**
         * This is 134217728 bytes; it fits in an Int and is widened to Long for the disk cache
         * factory.
         */
        const val DISK_CACHE_SIZE = 128 * 1024 * 1024
        const val DISK_CACHE_NAME = "IMG_CACHE"
    }
}
