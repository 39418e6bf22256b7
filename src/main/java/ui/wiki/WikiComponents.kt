/*
 * Builds the pieces of the wiki screen: filter chips, role cards, section titles, tiny icons and a
 * shop goods row, plus a helper that reads asset text and the accessor for a file-wide logger.
 * Clicking a filter chip writes a state into the view model's role items and then asks the model
 * to refresh. Clicking a role card hands the role to WikiStore and navigates to the "wiki_detail"
 * route. Colours, shapes and spacing come from ThemeTokens, and all logging goes through the
 * single lazy logger held at file level.
 */
package ui.wiki

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.image.ImageFromData
import app.theme.ThemeTokens
import app.theme.borderWidth
import app.theme.getColors
import app.theme.buttonHeight
import app.theme.disabledAlpha
import app.theme.paddingSmall
import app.theme.paddingTiny
import app.theme.getShapes
import app.theme.getTypography

import ads2.AssetReader
import ads2.TextDecoder

import coil.compose.rememberAsyncImagePainter

import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.runIfTrue
import app.shop.ShopInfoHolder
import app.shop.shopNativeRowSearch

import app.model.ItemStates
import app.model.RoleGroup
import app.model.RoleInfo

/**
 * The holder is typed Lazy<*>, so callers reach the logger only through getLogger, which does the
 * cast.
 */
private val logger: Lazy<*> = ServiceLocator.logger("WikiComponets")

@Composable
fun FilterInGrid(item: RoleGroup, wikiModel: WikiViewModel) {
    Row(
        modifier = Modifier.padding(2.dp).background(
            if (item.count() > 0) ThemeTokens.getColors().secondary else ThemeTokens.getColors().surface,
            ThemeTokens.getShapes().small
        ).clickable {
            // A click reaches the block passed to runIfTrue together with the result of the
            // non-empty label check. The refresh comes after setState, so the model sees the new
            // state when it refreshes.
            item.label().isNotEmpty().runIfTrue {
                // marks the item with state 1 in the model's role items
                ItemStates.setState(item, wikiModel.roleItems, 1)
                wikiModel.refresh()
            }
        },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            item.label().toString(),
            modifier = Modifier.align(Alignment.CenterVertically).padding(top = 8.dp, bottom = 8.dp),
            color = if (ItemStates.isSelected(item)) ThemeTokens.getColors().onSecondary else ThemeTokens.getColors().onSurface,
            style = ThemeTokens.getTypography().caption
        )
    }
}

@Composable
fun IconTiny(icon: String, size: Dp = 12.dp) {
    Image(
        painter = rememberAsyncImagePainter(icon),
        contentDescription = null,
        modifier = Modifier.size(size).fillMaxWidth(),
        contentScale = ContentScale.Inside
    )
}

/**
 * Returns the raw text from AssetReader and does no parsing itself. A fresh reader is created on
 * each call, so the override path set here does not carry over to other calls. The optional
 * decoder is passed through unchanged.
 */
fun parseJson(jsonFileName: String, source: TextDecoder? = null): String {
    val reader = AssetReader()
    reader.setOverridePath(jsonFileName)
    return reader.readAssets(source)
}

@Composable
fun RoleInGrid(
    roleInfo: RoleInfo,
    buttonHeight: Dp = ThemeTokens.component.buttonHeight,
    modifier: Modifier = Modifier
        .fillMaxWidth().clickable {
            WikiStore.showRole(roleInfo).navigate("wiki_detail")
        }
) {
    // This runs on every recomposition of the card, and the first call also resolves the lazy
    // logger.
    getLogger().log { "RoleInGrid redraw ${roleInfo.name}" }

    Card(
        modifier = modifier,
        shape = ThemeTokens.getShapes().small,
    ) {
        Column(
            modifier = Modifier.heightIn(min = 32.dp, max = 120.dp).padding(top = 8.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val icon = roleInfo.icon
            // A blank icon leaves out the image entirely, so the card shows only the roles row and
            // the name.
            if (icon.isNotBlank())
                ImageFromData(
                    icon, Modifier.size(buttonHeight)
                        .clip(ThemeTokens.getShapes().large)
                        .border(
                            1.dp,
                            ThemeTokens.getColors().onSurface.copy(alpha = 0.5f),
                            ThemeTokens.getShapes().large
                        ),
                    contentScale = ContentScale.Crop
                )
            Row(
                modifier = Modifier
                    .fillMaxWidth().padding(2.dp)
                    .background(
                        ThemeTokens.getColors().background,
                        ThemeTokens.getShapes().small
                    ),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // Each role gets its own column holding a 12dp icon above its label, spaced evenly
                // across the row.
                roleInfo.roles.forEach {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        IconTiny(it.icon())
                        Text(
                            it.label(),
                            color = MaterialTheme.colors.onSurface,
                            style = MaterialTheme.typography.caption
                        )
                    }
                }
            }
            Text(
                roleInfo.name,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = ThemeTokens.getTypography().caption
            )
        }
    }
}

@Composable
fun TitleInList(title: String) {
    // Only the top corners are rounded, which gives the tinted strip the look of a section header
    // sitting on the list below it.
    Box(
        modifier = Modifier.fillMaxWidth()
            .padding(top = ThemeTokens.spacing.paddingTiny, bottom = 1.dp)
            .background(
                ThemeTokens.getColors().primary.copy(alpha = 0.3f),
                shape = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .alpha(ThemeTokens.opacity.disabledAlpha)
                .padding(top = ThemeTokens.spacing.borderWidth),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Spacer(Modifier.size(ThemeTokens.spacing.paddingTiny))
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .align(Alignment.CenterVertically)
                    .background(ThemeTokens.getColors().onPrimary)
            )
            Spacer(Modifier.size(ThemeTokens.spacing.paddingSmall))

            Text(
                title, color = ThemeTokens.getColors().onPrimary,
                style = ThemeTokens.getTypography().button
            )
        }
    }
}

/**
 * This forces the lazy logger on first call. The cast throws if the locator returns something
 * other than a Logger.
 */
fun getLogger() = logger.value as Logger

/**
 * The box under the search: the shop goods row (nothing without shop config).
 */
@Composable
fun SearchGoodsRow() {
    // The shop info is fetched again from ShopInfoHolder on each composition.
    shopNativeRowSearch(ShopInfoHolder.getInfo(), 3, true)
}
