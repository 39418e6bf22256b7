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
import model.RoleEntry
import model.RoleState
import model.TableEntry
import org.json.JSONArray
import org.json.JSONObject
import ui.wiki.RoleInGrid

@Composable
fun WikiListItem(
    item: JSONObject,
    modifier: Modifier
) {
    // Only items whose cover is the search icon get the caller's modifier; every other item uses
    // RoleInGrid's default modifier.
    if (getStringOrDefault(item, "cover", "") == "res/icon_search.png") {
        RoleInGrid(parseState(item), modifier = modifier)
    } else {
        RoleInGrid(parseState(item))
    }

}
fun parseState(obj: JSONObject): RoleState {
    val sortPropList = getJsonArrayOrEmpty(obj, "sort_prop")
    val propList = getJsonArrayOrEmpty(obj, "props")
    val blogList = getJsonArrayOrEmpty(obj, "blogs")
    val htmlString = getStringOrDefault(obj,"html","")
    val filter = getJsonArrayOrEmpty(obj,"filter")
    val singleFilterString = getStringOrDefault(obj,"filter","")

    val table = getChildObject(obj,"table")
    val name = getStringOrDefault(obj,"name","")
    var key = getStringOrDefault(obj,"key","")
    // When "key" is missing or empty, the name becomes the key, so both can end up as the same
    // string or both empty.
    if (key.isEmpty()) {
        key =  getStringOrDefault(obj,"name","")
    }
    // Each parse creates fresh states, so editing always starts switched off.
    val editable = mutableStateOf(false)
    val cover =  getStringOrDefault(obj,"cover","")
    val sortPropCount = sortPropList.length()
    val sp = List(sortPropCount) { i -> val first = getJsonObjectAt(sortPropList, i)
        RoleEntry(
            name = getStringOrDefault(first,"name",""),
            cover = AssetReader.getBitmapFromAssets(getStringOrDefault(first,"cover","")),
            value = getStringOrDefault(first,"value",""),
        )
    }
    // A set drops repeated filter values and does not keep their order.
    val fl = HashSet<String>()
    forEachJsonItem(filter) { b ->
        fl.add(b.toString())
    }
    // Without a filter array, the plain "filter" string is used as the only filter
    if (filter.length() == 0) {
        // With no filter array and no filter string, the set holds one empty string rather than
        // being empty.
        fl.add(singleFilterString)
    }
    val pc = propList.length()
    val pl = List(pc) { i -> val el = getJsonObjectAt(propList, i)
        RoleEntry(
            name = getStringOrDefault(el,"name",""),
            cover = AssetReader.getBitmapFromAssets(getStringOrDefault(el,"cover","")),
            value = getStringOrDefault(el,"value","")
        )
    }
    val tl = ArrayList<TableEntry>()
    // Here key is the table's own key and hides the role key above; table entries are added in the
    // order keys() returns.
    table.keys().forEach { key ->
        val currentTab =  getChildObject(table,key)
        tl.add(parseTable(currentTab))
    }

    val bdp = blogList.length()
    val bb =  List(bdp) { i -> val el = getJsonObjectAt(blogList, i)
        RoleEntry(
            name = getStringOrDefault(el,"name",""),
            cover = AssetReader.getBitmapFromAssets(getStringOrDefault(el,"cover","")),
            value = getStringOrDefault(el,"value",""),
        )
    }
    return RoleState(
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

private fun parseTable(obj: JSONObject): TableEntry{
    val title = getStringOrDefault(obj,"title","")
    val header = getStringOrDefault(obj,"header","")
    val cols = getJsonArrayItems<String>(obj,"col")
    val colw = getJsonArrayItems<Int>(obj,"colw")
    val colc = getJsonArrayItems<String>(obj,"colCover")
    val body = ArrayList<ArrayList<String>>()
    forEachJsonItem(getJsonArrayOrEmpty(obj,"body")) {i ->
        val l =  ArrayList<String>()
        // Every body row must be a JSON array; any other row type throws a ClassCastException.
        forEachJsonItem(i as JSONArray) {
            l.add(it.toString())
        }
        body.add(l)
    }
    // A missing or non-numeric "opt" becomes 0, and any exception while reading it also gives 0.
    val opt = runCatching { obj?.optInt("opt", 0) ?: 0 }.getOrDefault(0)
    return TableEntry(title,header, cols, colc, body, colw,opt)
}
