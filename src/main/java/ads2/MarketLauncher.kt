package ads2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import java.util.HashMap
import java.util.Locale

object MarketLauncher {
    fun openMarketPage(ctx: Context, packageName: String, info: ResolveInfo) {
        val marketUri = Uri.parse("market://details?id=$packageName")
        val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
        marketIntent.setPackage(info.activityInfo.packageName)
        val activityInfo = info.activityInfo
        marketIntent.setClassName(activityInfo.packageName, activityInfo.name)
        // NEW_TASK lets the page start from a non-Activity context such as the application.
        marketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        marketIntent.action = Intent.ACTION_VIEW
        ctx.startActivity(marketIntent)
    }

    fun findMarketApp(): ResolveInfo? {
        val supportedMarkets = HashMap<String, String>()
        fun putMarket(marketType: ChannelType, pkg: String) {
            supportedMarkets.put(marketType.toString().uppercase(Locale.ROOT), pkg)
        }
        putMarket(ChannelType.OPPO, "com.oppo.market")
        putMarket(ChannelType.GOOGLE, "com.android.vending")
        putMarket(ChannelType.HUAWEI, "com.huawei.appmarket")
        putMarket(ChannelType.VIVO, "com.bbk.appstore")
        putMarket(ChannelType.QQ, "com.tencent.android.qqdownloader")
        putMarket(ChannelType.BAIDU, "com.baidu.appsearch")
        putMarket(ChannelType.MIUI, "m.xiaomi.market")

        var packageName: String? = null
        // The channel is upper-cased to match the keys, so "huawei" and "HUAWEI" pick the same
        // store. TAOBAO, KUAN or a missing channel ("none") find no entry and return null.
        val channel = AppInfo.channelMeta.uppercase(Locale.ROOT)
        if (supportedMarkets.containsKey(channel)) {
            packageName = supportedMarkets[channel]
            logger.log { "market = $packageName" }
        }

        if (packageName.isNullOrBlank()) {
            return null
        }

        val marketUri = Uri.parse("market://details?id=${app.applicationContext.packageName}")
        val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
        val pm = app.applicationContext.packageManager
        // Only installed activities matching the default category are listed. If the mapped store
        // is not installed, nothing matches and the method returns null.
        val otherMarketActivities = pm.queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY)
        for (otherMarketActivity in otherMarketActivities) {
            if (packageName == otherMarketActivity.activityInfo.packageName) {
                return otherMarketActivity
            }
        }

        return null
    }
}
