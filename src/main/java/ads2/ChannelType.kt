/*
 * AppInfo.isChannel compares these names with the channel meta-data, ignoring case.
 */
package ads2

/**
 * AppInfo.channelMeta 取值
 */

enum class ChannelType {
    MIUI,
    OPPO,
    VIVO,
    TAOBAO,
    BAIDU,
    GOOGLE,
    HUAWEI,
    KUAN,
    QQ,
}
