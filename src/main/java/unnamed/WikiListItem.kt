/*
 * Turns a wiki JSON object into a RoleInfo and draws it as a grid role item. parseState reads
 * every field with a default value, so absent string fields come back empty. Nested "table"
 * objects go through parseTable, and sort_prop, props and blogs entries become RoleEntry lists of
 * the same shape. WikiListItem passes its modifier on only for the search-icon entry.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import ads2.AssetReader
import com.lanmetec.component.forEachJsonItem
import com.lanmetec.component.getChildObject
import com.lanmetec.component.getJsonArrayItems
import com.lanmetec.component.getJsonArrayOrEmpty
import com.lanmetec.component.getJsonObjectAt
import com.lanmetec.component.getStringOrDefault
import app.model.RoleEntry
import app.model.RoleInfo
import app.model.TableModel
import org.json.JSONArray
import org.json.JSONObject
import ui.wiki.RoleInGrid

@Composable
fun WikiListItem(
    item: JSONObject,
    modifier: Modifier
) {
    // Only the entry whose cover is the search icon receives the modifier; every other item is
    // drawn without it.
    if (item.getStringOrDefault("cover", "") == "res/icon_search.png") {
        RoleInGrid(parseState(item), modifier = modifier)
    } else {
        RoleInGrid(parseState(item))
    }

}
fun parseState(obj: JSONObject): RoleInfo {
    val sortPropList = obj.getJsonArrayOrEmpty("sort_prop")
    val propList = obj.getJsonArrayOrEmpty("props")
    val blogList = obj.getJsonArrayOrEmpty("blogs")
    val htmlString = obj.getStringOrDefault("html","")
    val filter = obj.getJsonArrayOrEmpty("filter")
    val singleFilterString = obj.getStringOrDefault("filter","")

    val table = obj.getChildObject("table")
    val name = obj.getStringOrDefault("name","")
    var key = obj.getStringOrDefault("key","")
    // The key falls back to the name: {"name":"X"} with no "key" gives key X.
    if (key.isEmpty()) {
        key =  obj.getStringOrDefault("name","")
    }
    // Each RoleInfo gets its own state holders, and both editable flags start false.
    val editable = mutableStateOf(false)
    val cover =  obj.getStringOrDefault("cover","")
    val sortPropCount = sortPropList.length()
    // Cover paths are passed through AssetReader.formatPath; name and value are kept as read.
    val sp = List(sortPropCount) { i -> val first = sortPropList.getJsonObjectAt(i)
        RoleEntry(
            name = first.getStringOrDefault("name",""),
            cover = AssetReader.formatPath(first.getStringOrDefault("cover","")),
            value = first.getStringOrDefault("value",""),
        )
    }
    // A set drops repeats, so ["a","a","b"] gives {a, b}.
    val fl = HashSet<String>()
    filter.forEachJsonItem { b ->
        fl.add(b.toString())
    }
    // Without a filter array, the plain "filter" string is used as the only filter
    if (filter.length() == 0) {
        // Either way the set ends with at least one element.
        fl.add(singleFilterString)
    }
    val pc = propList.length()
    val pl = List(pc) { i -> val el = propList.getJsonObjectAt(i)
        RoleEntry(
            name = el.getStringOrDefault("name",""),
            cover = AssetReader.formatPath(el.getStringOrDefault("cover","")),
            value = el.getStringOrDefault("value","")
        )
    }
    val tl = ArrayList<TableModel>()
    // Each key of "table" gives one parsed TableModel.
    table.keys().forEach { key ->
        val currentTab =  table.getChildObject(key)
        tl.add(parseTable(currentTab))
    }

    val bdp = blogList.length()
    val bb =  List(bdp) { i -> val el = blogList.getJsonObjectAt(i)
        RoleEntry(
            name = el.getStringOrDefault("name",""),
            cover = AssetReader.formatPath(el.getStringOrDefault("cover","")),
            value = el.getStringOrDefault("value",""),
        )
    }
    // The cover goes into island, the filter set into filer, and the whole source object is kept
    // as json.
    return RoleInfo(
        name = name,
        key = key,
        editable = editable,
        island = cover,
        sortProp = sp,
        filer = fl,
        props = pl,
        table = tl,
        body = htmlString,
        blogs = bb,
        detailsEditable = mutableStateOf(false),
        json = obj,
    )
}

private fun parseTable(obj: JSONObject): TableModel{
    val title = obj.getStringOrDefault("title","")
    val header = obj.getStringOrDefault("header","")
    val cols = obj.getJsonArrayItems<String>("col")
    val colw = obj.getJsonArrayItems<Int>("colw")
    val colc = obj.getJsonArrayItems<String>("colCover")
    val body = ArrayList<ArrayList<String>>()
    obj.getJsonArrayOrEmpty("body").forEachJsonItem {i ->
        val l =  ArrayList<String>()
        (i as JSONArray).forEachJsonItem {
            l.add(it.toString())
        }
        body.add(l)
    }
    // A missing or non-numeric "opt" gives 0, and runCatching turns any exception into 0 as well.
    val opt = runCatching { obj?.optInt("opt", 0) ?: 0 }.getOrDefault(0)
    // Arguments go in the order cols, colCover, body, colw, opt, which differs from the order they
    // are read.
    return TableModel(title,header, cols, colc, body, colw,opt)
}
