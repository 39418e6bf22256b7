package app.shop

import ads2.AdConfigure
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.image.ImageFromData
import app.theme.ThemeTokens
import app.theme.colors
import app.theme.typography
import com.lanmetec.component.findActivity
import com.lanmetec.component.getStringOrDefault
import org.json.JSONObject

/**
 * One shop good: picture and name; a tap opens it in the first shop app that is installed.
 */
@Composable
private fun shopGood(good: JSONObject, modifier: Modifier) {
    val activity = LocalContext.current.findActivity()
    Column(modifier.clickable { ShopRequiredManager.jump(activity, good) }.padding(4.dp)) {
        ImageFromData(good.getStringOrDefault("goods_image_url", ""), Modifier.fillMaxWidth().aspectRatio(1f))
        Text(good.getStringOrDefault("goods_name", ""), color = ThemeTokens.colors.onBackground, style = ThemeTokens.typography.caption, maxLines = 2)
    }
}

/**
 * The next shop good, while ads are on and there are goods.
 */
@Composable
fun shopNativeSingle(modifier: Modifier) {
    val good = remember { ShopGoodsCache.pickRoundRobin(ShopGoodsCache.getItems()) } ?: return
    shopGood(good, modifier.fillMaxWidth())
}

/**
 * A row of count shop goods whose names contain the search text (all goods when it is blank),
 * with the hint line above when showHint; nothing while ads are off.
 */
@Composable
fun shopNativeRowSearch(search: String, count: Int, showHint: Boolean) {
    val goods = remember(search) {
        ShopGoodsCache.getItems().filter { search.isBlank() || it.getStringOrDefault("goods_name", "").contains(search) }.take(count)
    }
    if (goods.isEmpty() || !AdConfigure.isAdEnabled()) return
    Column {
        if (showHint) Text(app.text.TextProvider.hintText(), style = ThemeTokens.typography.caption)
        Row {
            goods.forEach { shopGood(it, Modifier.weight(1f)) }
        }
    }
}
