/*
 * Shows a full-screen, zoomable image over a vertical gradient with a close button, and wraps it
 * with share and delete buttons when the image is a local file. ImageDetailContent handles display
 * and back navigation; by default, leaving the screen logs, pops navigation and then asks
 * AdConfigure to try an interstitial. ImageDetailLocalFile stacks a button row over that content
 * and hands sharing to shareImage, which exposes the file through a FileProvider content URI.
 */
package imagedetail

import ads2.logger
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.dialogs.closeButton
import app.image.AppButton
import app.image.ImageFromData
import app.navigation.NavHostControllerHolder
import app.theme.ThemeTokens
import app.theme.getColors
import ads2.AdConfigure
import com.lanmetec.component.ServiceLocator
import java.io.File


/**
 * When isLocalFile is true, src is wrapped in a File before being handed to ImageFromData;
 * otherwise the string itself is passed as the image data.
 */
@Composable
fun ImageDetailContent(src: String, isLocalFile : Boolean =false, modifier: Modifier = Modifier, onBackClick: () -> Unit = BackClickAction) {
    logger.log(RedrawLogMessage)

    // Routes the system back gesture through the same callback as the close button, so both exits
    // run identical logic.
    BackHandler { onBackClick() }
    Box(
        modifier = modifier.fillMaxSize().background(
            brush = Brush.verticalGradient(colors = listOf(MaterialTheme.colors.primary, MaterialTheme.colors.background))
        ), contentAlignment = Alignment.TopEnd
    ) {

        ImageFromData(
            data = if (isLocalFile) File(src) else src,
            modifier = Modifier.fillMaxSize(),
            crossfade = true,
            contentScale = ContentScale.FillWidth,
            zoomable = true,
            alpha = 1f,
            alignment = Alignment.Center
        )

        closeButton(modifier = Modifier.clickable{ onBackClick() })

    }
}

private object RedrawLogMessage : () -> String {
    override fun invoke() ="ImageDetailScreen redraw "
}
/**
 * Default back action: it logs, navigates back, then passes the screen tag and 1 to
 * tryShowInterstitial with an empty completion callback.
 */
private object BackClickAction: () -> Unit {
    override fun invoke(){
        logger.log(BackClickLogMessage)
        NavHostControllerHolder.goBack()
        AdConfigure.tryShowInterstitial("ImageDetailScreen", 1){

        }
    }

    private object BackClickLogMessage : () -> String {
        override fun invoke(): String {
            return "ImageDetailScreen onBackClick navBack"
        }

    }

}

@Composable
fun ImageDetailLocalFile(path: String){
    val context = LocalContext.current
    // BottomCenter alignment places the button row over the bottom edge of the full-screen image.
    Box(modifier = Modifier.background(ThemeTokens.getColors().background), contentAlignment = Alignment.BottomCenter){
        ImageDetailContent(path, true)
        Row(modifier = Modifier.background(ThemeTokens.getColors().background).fillMaxWidth(),  verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start){
            // Weight 1f gives the share button all width left after the spacer and the delete
            // button.
            AppButton(msg = "分享作品", modifier = Modifier.weight(1f)) {
                shareImage(path, context)
            }
            Spacer(Modifier.width(10.dp))
            AppButton(msg = "删除", modifier = Modifier) {
                val file = File(path)
                file.delete()

                // If the file still exists after the first delete, one more delete is tried and
                // the screen stays open; it navigates back only once the file is gone.
                if(file.exists()){ file.delete() }else{ NavHostControllerHolder.goBack() }
            }
        }
    }
}

private fun shareImage(path: String, context: Context) {
    try {
        val file = File(path)
        // The authority is the package name plus ".mandiprovider" and must match a FileProvider
        // declared for this path, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.mandiprovider", file)

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            // Lets startActivity succeed even when context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(Intent.EXTRA_STREAM, uri)
        }
        context.startActivity(shareIntent)
    } catch (e: Exception) {}
}
