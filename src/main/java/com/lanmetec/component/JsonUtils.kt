/*
 * Extension helpers over org.json that swallow lookup and parse errors and fall back to an empty
 * array, empty object, partial list or default.
 */
package com.lanmetec.component

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.getJsonArrayOrEmpty(key: String): JSONArray {
    return (try { getJSONArray(key) } catch (e: Exception) { null }) ?: JSONArray()
}

fun <T> JSONObject.getJsonArrayItems(key: String): ArrayList<T> {
    val list: ArrayList<T> = ArrayList()
    runCatching {
        // The cast is unchecked under erasure, so a wrong element type fails only where the list
        // is read.
        getJsonArrayOrEmpty(key).forEachJsonItem { list.add(it as T) }
    }
    return list
}

fun <R> JSONArray.forEachJsonItem(run: (Any) -> R) {
    // An exception stops the walk; items already handled stay handled.
    try {
        repeat(length()) {
            run.invoke(get(it))
        }
    } catch (e: Exception) {
    }
}

fun JSONArray.getJsonObjectAt(i: Int): JSONObject {
    return try { getJSONObject(i) } catch (e: Exception) { JSONObject() }
}

/**
 * Walks keys in order: keys "a","b" on {"a":{"b":{"c":1}}} give {"c":1}; any failure gives an
 * empty object.
 */
fun String?.parseNestedObject(vararg keys: String): JSONObject {
    return try {
        var obj = JSONObject(this)
        for (key in keys) {
            obj = obj.getJSONObject(key)
        }
        obj
    } catch (e: Exception) {
        JSONObject()
    }
}

fun JSONObject?.getChildObject(key: String): JSONObject {
    if (this == null) return JSONObject()
    return (try { this.getJSONObject(key) } catch (e: Exception) { null }) ?: JSONObject()
}


fun JSONObject?.getStringOrDefault(key: String, default: String): String {
    // A missing object yields an empty string, a missing key yields the default.
    if (this == null) return ""
    return (try { this.getString(key) } catch (e: Exception) { null }) ?: default
}
