/*
 * Builds the handbook and news screens as LazyListScope extensions, plus composables that draw a
 * crafting tree and a "can craft" parent grid. Lists are read with parseJson, split into chunks of
 * four or six, and each chunk becomes one RowSplit row. addHandbookPreview fills ItemCache.items
 * keyed by each entry's "key". parentsView and treeView look entries up only in that cache, so
 * they find nothing until the previews have been added, and any key absent from the cache is
 * silently skipped. Navigation from the previews always goes to "wiki_item_list" with the
 * section's JSON path as parameter.
 */
package handbook.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.image.FullWidthMiddleButton
import app.image.ImageFromData
import app.image.MiddleButton
import app.image.RowSplit
import app.navigation.NavHostControllerHolder
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getShapes
import app.theme.getTypography

import ads2.DefaultDecoder

import com.lanmetec.component.getJsonArrayItems
import com.lanmetec.component.getJsonArrayOrEmpty
import com.lanmetec.component.getStringOrDefault
import com.lanmetec.component.parseNestedObject

import kotlin.math.max

import org.json.JSONObject

import ui.wiki.TitleInList
import ui.wiki.parseJson
import unnamed.WikiListItem
import unnamed.parseState
import app.model.RoleInfo

/**
 * Reads the "items" array of the handbook config and adds one preview section per entry, in array
 * order; an empty array adds nothing.
 */
fun LazyListScope.addHandbookItems() {
    var config = parseJson("config/app_handbook.json").parseNestedObject()
    val items = config.getJsonArrayOrEmpty("items")
    for (i in 0..<items.length()) {
        addHandbookPreview(items.getJSONObject(i))
    }
}

/**
 * Chunks "main_video_news" into rows of four cards, each card showing the "img" image over the
 * "title" caption and handing its whole JSONObject to onClick.
 */
fun LazyListScope.addVideoNews(onClick: (JSONObject) -> Unit) {
    var newsConfig = parseJson("config/app_news_v5.json").parseNestedObject()
    var main: ArrayList<JSONObject> = newsConfig.getJsonArrayItems("main_video_news")
    // Kotlin integer division truncates toward zero, so 10 entries give lastIndex 9, 9/4+1 = 3
    // rows (0-3, 4-7, 8-9), and an empty list gives -1/4+1 = 1 row.
    val groupSize = main.lastIndex / 4 + 1
    if (main.isNotEmpty()) {
        item {
        }
    }

    // one lazy item per row of four news entries
    for (g in 0..<groupSize) {
        val resource = ArrayList<JSONObject>()
        // Walks the four slots of row g; indexes past lastIndex are skipped, so the last row may
        // hold fewer than four entries.
        for (m in (g * 4)..<(g * 4 + 4)) {
            if (m <= main.lastIndex) {
                resource.add(main[m])
            }
        }
        // Guards the empty-list case, where groupSize is still 1 but the chunk is empty, so no
        // blank row item is emitted.
        if (resource.isNotEmpty()) {
            item {
                RowSplit(4, 8) { i ->
                    val news = resource.getOrNull(i)
                    if (news !== null) {
                        Column(
                            modifier = Modifier.fillMaxWidth().clickable {
                                onClick(news)
                            }
                                .clip(ThemeTokens.getShapes().large)
                                .background(ThemeTokens.getColors().onSurface.copy(0.5f))
                                .border(0.dp, ThemeTokens.getColors().surface.copy(0.5f), ThemeTokens.getShapes().large),
                            horizontalAlignment = Alignment.Start,

                            verticalArrangement = Arrangement.Top
                        ) {
                            ImageFromData(
                                news.getStringOrDefault("img", ""),
                                modifier = Modifier.fillMaxWidth().height(56.dp),
                                contentScale = ContentScale.Crop
                            )

                            Text(
                                news.getStringOrDefault("title", ""), modifier = Modifier.fillMaxWidth(),
                                color = ThemeTokens.getColors().surface,
                                style = ThemeTokens.getTypography().caption, textAlign = TextAlign.Center
                            )


                        }
                    }

                }
            }
        }
    }

}

/**
 * Adds a titled section for one handbook category: it loads json/<key>.json, caches every entry,
 * shows up to "max" entries in rows of four, and ends with a full-width button.
 */
fun LazyListScope.addHandbookPreview(json: JSONObject) {
    val name = json.getStringOrDefault("name", "")
    val key = json.getStringOrDefault("key", "")
    // The same path is the navigation parameter for every button and item in this section, so all
    // of them open the same full list.
    val path = "json/" + key + ".json"
    item {
        TitleInList(name)
    }
    val maxCount = Integer.parseInt(json.getStringOrDefault("max", ""))
    var rawItems: ArrayList<JSONObject> = parseJson(path, DefaultDecoder()).parseNestedObject().getJsonArrayItems("items")
    rawItems.forEach {
        val k = it.getStringOrDefault("key", "")
        // Entries are cached by their "key" string; a repeated key keeps the entry that comes
        // later, including one from a later section.
        ItemCache.items[k] = it

    }
    val previewItems = ArrayList<JSONObject>()
    // Keeps only the first maxCount entries; with max "8" and 20 entries, 8 are shown, while with
    // 5 entries all 5 are shown.
    if (maxCount < rawItems.size) {
        previewItems.addAll(rawItems.subList(0, maxCount))

    } else {
        previewItems.addAll(rawItems)
    }
    // one lazy item per row of four preview entries
    val groupSize = previewItems.lastIndex / 4 + 1
    for (g in 0..<groupSize) {
        val resource = ArrayList<JSONObject>()
        for (m in (g * 4)..<(g * 4 + 4)) {
            if (m <= previewItems.lastIndex) {
                resource.add(previewItems[m])
            }
        }
        if (resource.isNotEmpty()) {
            item {
                RowSplit(4, 1) { i ->
                    var resItem = resource.getOrNull(i)
                    if (resItem !== null) {
                        // An entry named "更多" is drawn as a centered button instead of a list
                        // item.
                        if (resItem.getStringOrDefault("name", "") == "更多") {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                MiddleButton("更多") {
                                    NavHostControllerHolder.navigateWithParam("wiki_item_list", path)
                                }
                            }
                        } else {
                            WikiListItem(
                                resItem, modifier = Modifier.clickable {
                                    NavHostControllerHolder.navigateWithParam("wiki_item_list", path)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    item {
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 0.dp, bottom = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            // Button label is "更多" joined with the section name.
            FullWidthMiddleButton("更多${name}") {
                NavHostControllerHolder.navigateWithParam("wiki_item_list", path)
            }
        }
    }
}

@Composable
fun treeLineColumn() {
    Spacer(
        Modifier.background(ThemeTokens.getColors().onPrimary).width(1.dp).height(3.dp)
    )
}

@Composable
fun ColumnScope.treeLineRow(i: Int, size: Int) {
    if (size <= 1) {
        return
    }
    Spacer(
        Modifier
            .align(if (i == 0) Alignment.End else Alignment.Start)
            .background(ThemeTokens.getColors().onPrimary)
            .fillMaxWidth(if (i == 0 || i == size - 1) 0.5F else 1F)
            .height(1.dp)

    )
}

@Composable
fun parentsView(json: JSONObject, onClick: (RoleInfo) -> Unit) {
    var parents: ArrayList<String> = json.getJsonArrayItems("parent")
    if (parents.isEmpty()) {
        return
    }
    Column(
        Modifier.padding(6.dp)
            .background(ThemeTokens.getColors().onPrimary.copy(0.1f), ThemeTokens.getShapes().large), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Text(
            "能合成:",
            color = ThemeTokens.getColors().onPrimary,
            modifier = Modifier.padding(6.dp),
            style = ThemeTokens.getTypography().subtitle2
        )

        // rows of six parent icons
        val groupSize = parents.lastIndex / 6 + 1
        for (g in 0..<groupSize) {
            val resource = ArrayList<String>()
            for (m in (g * 6)..<(g * 6 + 6)) {
                if (m <= parents.lastIndex) {
                    resource.add(parents[m])
                }
            }
            if (resource.isNotEmpty()) {
                RowSplit(6) { i ->
                    var resItem = resource.getOrNull(i)
                    if (resItem !== null) {
                        // Keys missing from ItemCache leave their slot empty rather than failing.
                        if (ItemCache.items.containsKey(resItem)) {
                            var res = ItemCache.items[resItem]!!
                            // The cached entry is converted by parseState; its icon is drawn and
                            // the same converted value is passed to onClick.
                            var refine = parseState(res)
                            ImageFromData(
                                refine.icon, modifier = Modifier
                                    .size(36.dp)
                                    .align(Alignment.Center)
                                    .clip(ThemeTokens.getShapes().large)
                                    .border(
                                        1.dp,
                                        ThemeTokens.getColors().onSurface.copy(0.5f),
                                        ThemeTokens.getShapes().large
                                    )
                                    .clickable {
                                        onClick(refine)
                                    }, contentScale = ContentScale.Fit
                            )


                        }
                    }

                }
            }
        }

        Spacer(
            Modifier.size(6.dp)
        )
    }

    Spacer(
        Modifier.size(6.dp)
    )
}

@Composable
fun RowScope.treeView(
    json: JSONObject,
    depth: Int,
    index: Int = 0,
    sibSize: Int = 0,
    itemCount: String,
    onClick: (RoleInfo) -> Unit
) {
    // Recursion stops past depth 4, so at most five levels (0 to 4) are composed.
    if (depth > 4) {
        return
    }

    var icon = json.getStringOrDefault("cover", "")
    val child: ArrayList<JSONObject> = json.getJsonArrayItems("child")

    Column(
        modifier = Modifier.weight(max(child.size, 1).toFloat()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        treeLineRow(index, sibSize)
        // The vertical stub is drawn for every non-root node and for a root that has children; a
        // childless root draws no lines at all.
        if (child.size > 0||depth>0) {
            treeLineColumn()
        }

        // The root (depth 0) draws no icon; only its descendants show icons.
        if (depth > 0) {

            ImageFromData(
                icon, modifier = Modifier
                    .size(36.dp)
                    .clip(ThemeTokens.getShapes().large)
                    .border(
                        1.dp,
                        ThemeTokens.getColors().onSurface.copy(0.5f),
                        ThemeTokens.getShapes().large
                    )
                    .clickable {
                        onClick(parseState(json))
                    }, contentScale = ContentScale.Crop
            )


            if (child.size > 0) {
                treeLineColumn()
                // The count from the parent's child entry is shown between two stubs only when
                // this node has children and the count is not blank.
                if (itemCount.isNotBlank()) {
                    Text(
                        "x$itemCount",
                        color = ThemeTokens.getColors().onPrimary,
                        style = ThemeTokens.getTypography().caption,
                        maxLines = 1,
                    )
                }
                treeLineColumn()
            }


        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            child.forEachIndexed { ii, it ->
                val k = it.getStringOrDefault("key", "")
                val count = it.getStringOrDefault("count", "")
                // Child entries carry only "key" and "count"; the full node comes from ItemCache,
                // and children whose key is not cached are skipped. Index and sibling total still
                // come from the full child list.
                if (ItemCache.items.containsKey(k)) {
                    var c = ItemCache.items[k]!!
                    treeView(c, depth + 1, ii, child.size, count, onClick)
                }

            }
        }
    }

}
