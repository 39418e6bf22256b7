/*
 * Lazily reads build and channel facts from the package manager, string resources and manifest
 * meta-data, computing each value once on first access.
 */
package ads2

import com.tiny.domain.R
import com.lanmetec.component.ResourceHelper

object AppInfo {
    /**
     * AndroidManifest.xml 中的 versionName 字段
     */
    val versionName by lazy {
        val packageManager = app.packageManager
        val info = packageManager.getPackageInfo(app.packageName, 0)
        info?.versionName ?: ""
    }

    val defaultChannel by lazy {
        ResourceHelper.getString(R.string.default_channel)
    }
    /**
     * AndroidManifest.xml 中的MANDI_CHANNEL字段
     */
    val channelMeta by lazy {
        MetaDataReader.readMetaString("MANDI_CHANNEL")
    }

    /**
     * AndroidManifest.xml 中的MANDI_PUBLISH_TIME字段
     */
    val publishTime by lazy {
        MetaDataReader.getLong("MANDI_PUBLISH_TIME")
    }

    /**
     * For example, versionName "1.2" and channel "OPPO" give "1.2.OPPO". Without channel meta-data
     * the suffix is "none".
     */
    val fullVersion by lazy {
        "$versionName.$channelMeta"
    }

    /**
     * The comparison ignores case, so meta-data "oppo" matches ChannelType.OPPO.
     */
    fun isChannel(channel: ChannelType): Boolean {
        return channel.name.equals(channelMeta, true)
    }
}
