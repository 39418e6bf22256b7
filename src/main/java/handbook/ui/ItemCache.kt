package handbook.ui

import org.json.JSONObject

/**
 * The entries of the handbook files read so far, by key; parents and recipe trees link through it.
 */
object ItemCache {
    val items = HashMap<String, JSONObject>()
}
