/*
 * Shows a full-screen closeable dialog for a guessed role. A gradient and a cropped background
 * image sit behind a column holding the role's image, an animated claim button, a caption and a
 * native ad slot. The button and closing the dialog both call openWikiDetail, which goes back,
 * selects the role in WikiStore, navigates to the wiki detail screen and then asks for an
 * interstitial ad. The dialog body also reports a "game_passed" event with the role name.
 */
package ui.guess

import ads.nativeAd
import ads2.AdConfigure
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dialogs.closeableDlg
import app.image.AnimateWrap
import app.image.AppButton
import app.image.scaleAnimate
import app.model.RoleInfo
import app.navigation.NavHostControllerHolder
import app.raw.rawImage
import ui.wiki.WikiStore
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getTypography
import com.tiny.compose.ui.wiki.R

@Composable
fun GuessPassScreen(role: RoleInfo, visible: MutableState<Boolean>) {
    // Closing the dialog takes the same path as the button, so either way the user is sent to the
    // role's wiki page.
    closeableDlg(visible, onClose = { openWikiDetail(role) }) {
        // This call sits directly in the composable content, so it runs again each time the dialog
        // body recomposes.
        reporter.logEvent("game_passed", role.name)
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(MaterialTheme.colors.primary, MaterialTheme.colors.background)
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {

        }
        // The image is drawn after the gradient box, so it covers it. Crop fills the screen
        // without distortion and trims whatever overflows.
        rawImage(
            R.raw.guess_pass_bg,
            Modifier.fillMaxSize(),
            0.dp,
            ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives this box all the height left once the lower caption-and-ad column
            // is measured.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // The image takes 0.618 of the width and is centred. The button below aligns to
                // the bottom of the same box, so it overlays the lower part of the image.
                WikiImage(role, Modifier.fillMaxWidth(0.618f).align(Alignment.Center))
                AnimateWrap {
                    AppButton("收下《${role.name}》",
                        modifier = Modifier.align(Alignment.BottomCenter).scale(scaleAnimate()).fillMaxWidth().padding(16.dp),
                        maxLines = 5,
                        onClick = { openWikiDetail(role) })
                }
            }
            Column(
                modifier = Modifier.background(ThemeTokens.getColors().background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    GuessStrings.formatter(role.name), color = ThemeTokens.getColors().onBackground, textAlign = TextAlign.Center,
                    modifier = Modifier.background(ThemeTokens.getColors().background)
                        .alpha(0.8f)
                        .fillMaxWidth(),
                    style = ThemeTokens.getTypography().subtitle2
                )
                nativeAd("wikiGuess")
            }
        }
    }
}

/**
 * Going back happens first. The role is stored in WikiStore before navigating to "wiki_detail",
 * and the interstitial request comes last.
 */
private fun openWikiDetail(role: RoleInfo) {
    NavHostControllerHolder.goBack()
    WikiStore.showRole(role).navigate("wiki_detail")
    AdConfigure.tryShowInterstitial("收下", 3) { }
}
