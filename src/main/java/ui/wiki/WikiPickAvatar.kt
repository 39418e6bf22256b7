/*
 * Shows a full-screen profile editor where the user edits a nickname and picks an avatar from a
 * three-column grid of icons from FeedPreferences.iconList, then returns both through onPicked.
 * WikiPickAvatarScreen owns the avatar and nickname state. EditNickName keeps its own saveable
 * copy of the text, copies it into the caller's state on each composition, and writes its length
 * check into a shared flag that also enables the submit button. The screen renders only while the
 * passed state is true, and the back handler, the back button and submit each set it false to
 * close it.
 */
package ui.wiki

import ads2.logger
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.image.AppButton
import app.image.AppTextButton
import app.image.ImageFromData
import app.image.RowSplit
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getShapes
import ads2.minSize
import ads2.pxToDp
import ads2.scaleToScreen

/**
 * Computed once on first use from minSize, so each grid cell is that size in dp divided by 3.2;
 * later changes to the screen size are not picked up.
 */
val avatarSize: Dp by lazy { pxToDp(minSize).dp / 3.2f }

@Composable
fun EditNickName(mutableState: MutableState<String>, valueError: MutableState<Boolean>){
    val nickName =  rememberSaveable { mutableStateOf(FeedPreferences.nickname.get()) }
    // Runs on every composition, so the caller's state always holds the current field text, which
    // is what submit sends.
    mutableState.value = nickName.value
    Column(
        modifier = Modifier.fillMaxWidth().height(64.dp),
        verticalArrangement = Arrangement.Center
    ){
        val large = ThemeTokens.getShapes().large
        // The new text is trimmed and then checked. "a" has length 1 and sets the error, "abcd"
        // clears it, and nine characters set it again. Leading and trailing spaces are dropped as
        // they are typed, so they never count toward the length.
        TextField(value = nickName.value, onValueChange ={
                newText->
            nickName.value = newText.trim()
            valueError.value = nickName.value.length < 2 || nickName.value.length > 8
        }
            , label = {  Text(text = if (valueError.value) "填写昵称(长度2~8)" else "填写昵称", color = ThemeTokens.getColors().onSurface.copy(alpha = 0.8f)) }
         ,   isError = valueError.value
            ,  colors = TextFieldDefaults.textFieldColors(
                textColor = ThemeTokens.getColors().onBackground
            )
            ,modifier = Modifier.clip(large)
                .border(1.dp, ThemeTokens.getColors().onSurface, large)
                .background(ThemeTokens.getColors().background.copy(
                    alpha = 0.9f
                ))
                .fillMaxWidth().wrapContentHeight()
        )
    }
}
@Composable
fun WikiPickAvatarScreen(state: MutableState<Boolean>, onPicked: (String, String)->Unit){
    logger.log { "WikiPickAvatarScreen = ${state.value}" }
    // This returns before any remember call. Hiding the screen removes that state, so it is read
    // again from preferences each time the screen reopens.
    if(!state.value){return}
    val _nickName =  remember { mutableStateOf(FeedPreferences.nickname.get()) }
    val avatar =  remember { mutableStateOf(FeedPreferences.avatar.get()) }
    // Starts true when no nickname is stored, which keeps submit disabled until a valid name is
    // typed. After that, EditNickName overwrites it with its 2 to 8 length check, so it tracks any
    // invalid length, not only an empty one.
    val isNickEmpty =  rememberSaveable { mutableStateOf(FeedPreferences.nickname.get().isEmpty()) }
    BackHandler {
        state.value = false
    }
    Column(modifier = Modifier.fillMaxSize()
        .background(brush = Brush.verticalGradient(listOf(MaterialTheme.colors.primary,
            MaterialTheme.colors.background)))
        ,horizontalAlignment = Alignment.CenterHorizontally){
        //顶部按钮==
        Box(modifier = Modifier.background(ThemeTokens.getColors().background).fillMaxWidth().height(42.dp).padding(6.dp)){
            AppTextButton("上一页",modifier =Modifier.align(Alignment.CenterStart).padding(start = 16.dp)) {
                state.value = false
            }
            // The title is read from preferences, not from the field being edited.
            Text(text = if(FeedPreferences.isNicknameEmpty) "完善资料" else "修改资料"
                , modifier =Modifier.align(Alignment.Center), color = ThemeTokens.getColors().primary )
        }
        Spacer(modifier = Modifier.size(6.dp))
        Row(modifier = Modifier.fillMaxWidth(0.9f).wrapContentHeight()
            , verticalAlignment = Alignment.CenterVertically){
            val large = ThemeTokens.getShapes().large
            ImageFromData(avatar.value, modifier = Modifier.size(64.dp).clip(large).border(1.dp,
                ThemeTokens.getColors().onSurface, large), contentScale = ContentScale.Crop)
            Spacer(modifier = Modifier.size(6.dp))
            EditNickName(_nickName, isNickEmpty)
        }

        // Submit is enabled only while the shared error flag is false. onPicked gets the chosen
        // icon and the mirrored nickname before the screen closes.
        AppButton("提交", enabled = isNickEmpty.value.not()) {
            onPicked(avatar.value, _nickName.value)
            state.value = false
        }
        Spacer(modifier = Modifier.size(12.dp))
        Box(modifier = Modifier.background(ThemeTokens.getColors().background, RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
            .fillMaxWidth()
            .wrapContentHeight().padding(2.dp)){
            Text(text = "选择头像", modifier =Modifier.align(Alignment.Center), color = ThemeTokens.getColors().onSurface )
        }
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxSize()
        ) {
            // Kotlin integer division truncates toward zero. Seven icons give lastIndex 6, so
            // 6/3+1 = 3 rows: indices 0–2, 3–5 and 6. An empty list gives -1/3 = 0, so one row is
            // still counted.
            val list =  FeedPreferences.iconList
            // icons are laid out three per row
            val rowCount = (list.lastIndex / 3) + 1
            repeat(rowCount){
                index->
                val rowItems: MutableList<String> = mutableListOf()
                val start =  index * 3
                val end = start + 3
                for (i in start until end) {
                    if (i <= list.lastIndex) {
                        rowItems.add(list[i])
                    }
                }
                // Only the empty-list case reaches this point with no items, and it emits nothing
                // instead of an empty row.
                if (rowItems.isEmpty()) { return@repeat }
                item {
                    RowSplit(3) {
                        innerIndex->
                        val uri = rowItems.getOrNull(innerIndex)
                        if (null != uri){
                            val small = ThemeTokens.getShapes().small
                            Box(modifier = Modifier.clip(small)
                                .border(1.dp, ThemeTokens.getColors().onSurface, small)
                                .size(avatarSize)
                                .clickable {
                                    // The chosen icon updates the 64dp preview at the top and
                                    // becomes the avatar passed to onPicked.
                                    avatar.value = uri
                                }){
                                ImageFromData(uri, modifier = Modifier.size(avatarSize), contentScale = ContentScale.Crop)
                            }
                        }
                    }
                }
            }
        }
    }
}
