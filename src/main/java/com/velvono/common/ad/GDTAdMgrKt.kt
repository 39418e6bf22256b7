/*
 * Formats an AdError with a prefix, or a fixed text when null.
 */
@file:JvmName("GDTAdMgrKt")

package com.velvono.common.ad

import com.qq.e.comm.util.AdError

fun errorMsg(e: AdError?, msg: String = ""): String {
    return e?.let { "$msg : code=${it.errorCode} msg=${it.errorMsg}" } ?: "unknown error"
}
