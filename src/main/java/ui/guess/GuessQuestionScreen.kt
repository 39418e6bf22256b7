/*
 * Runs a guessing screen: the role picked in WikiStore is shown by its icon, and the player
 * chooses its name from four buttons, losing one energy point per wrong choice. Energy is kept in
 * prefs under "guess_chance" and goes through addChance, which clamps it to
 * 0..GuessConfig.maxEnergy(). GuessEnergyScreen ticks once a second. On each tick it grants one
 * point per ten minutes passed since the timestamp stored under "energyCount_add", and it writes
 * the result into the MutableState that GuessQuestionScreen owns and shares with GuessPager. A
 * correct choice toggles the role's unlocked state, saves it through WikiStore.update and raises
 * the flag handed to GuessPassScreen.
 */
package ui.guess

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getShapes
import app.theme.getTypography
import com.lanmetec.component.ServiceLocator
import ads.nativeAd
import app.image.ImageFromData
import app.image.AnimateWrap
import app.image.RowSplit
import app.image.scaleAnimate
import app.model.RoleInfo
import ui.wiki.WikiStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * prefs holds both persisted values this screen uses: the energy count under "guess_chance" and
 * the refill timestamp under "energyCount_add".
 */
val prefs by ServiceLocator.prefs()
val adManager by ServiceLocator.adComponent()
val reporter by ServiceLocator.tracker()

val logger by ServiceLocator.logger("GuessGame")


/**
 * Draws one icon per energy slot plus a countdown line, and keeps energyCount in step with elapsed
 * time: the caller's state is overwritten whenever whole intervals have passed.
 */
@Composable
fun GuessEnergyScreen(energyCount: MutableState<Int>) {
    var energyInterval = 10 * 60 * 1000L // 10分钟回复1点能量
    var refillText = remember { mutableStateOf("") }

    // Reads the refill timestamp. On first run the stored value is the default -1, so it stores
    // the current time, and counting starts now rather than from the epoch.
    fun getEnergyAddTime(): Long {
        var lastLoadTime = prefs.getLong("energyCount_add", -1L)
        if (lastLoadTime < 0) {
            lastLoadTime = System.currentTimeMillis()
            prefs.putLong("energyCount_add", lastLoadTime);
            logger.log { "energyCountAddTime init" }
        }
        return lastLoadTime
    }

    suspend fun task() {
        withContext(Dispatchers.IO) {
            // 模拟能量回复的任务
            val lastLoadTime = getEnergyAddTime()

            // With less than one full interval elapsed, add_count below is 0, and neither the
            // count nor the stored timestamp changes.
            var time_gap = System.currentTimeMillis() - lastLoadTime
            logger.log { "timeGap = $time_gap lastLoadTime=${lastLoadTime}" }

            val add_count = time_gap / energyInterval
            if (add_count > 0L) {
                // addChance adds the points to the stored count and clamps at maxEnergy, so a long
                // absence cannot overfill the bar.
                energyCount.value = addChance(add_count.toInt())
                // The timestamp moves forward by the whole intervals granted, so the leftover
                // counts on: a 25-minute gap gives 2 points and 5 minutes toward the next.
                var canLoad = lastLoadTime + add_count * energyInterval
                prefs.putLong("energyCount_add", canLoad)
            }

            // While the bar is full, the timestamp is pinned to now on every tick. Time spent full
            // earns nothing, and the countdown starts fresh once a point is spent.
            if (energyCount.value == GuessConfig.maxEnergy()) {
                refillText.value = "能量全满"
                var canLoad = System.currentTimeMillis()
                prefs.putLong("energyCount_add", canLoad)
            } else {
                val ep = if (energyCount.value==0) "能量已耗尽，暂时无法答题！\n" else ""
                // The timestamp is read again because the step above may just have moved it.
                // Example: 3 minutes 20 seconds since the timestamp leaves 400 s, shown as 6分:40秒.
                val add_time_gap = System.currentTimeMillis() - getEnergyAddTime()
                val add_time_dif = energyInterval - add_time_gap
                val add_time_dif_s = add_time_dif / 1000
                refillText.value = "${ep} ${(add_time_dif_s/60).toInt()}分:${add_time_dif_s % 60}秒后能量+1"
            }
        }
    }

    Row(
        modifier = Modifier
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Slot i shows the filled icon when i is below the count, so a count of 3 fills slots 0 to
        // 2 and the rest show the empty icon.
        repeat(GuessConfig.maxEnergy()) { i ->
            ImageFromData(
                data = if (i < energyCount.value) "res/ic_power.png" else "res/ic_power_none.png",
                modifier = Modifier
                    .width(24.dp)
                    .height(18.dp),
                contentScale = ContentScale.Fit
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = refillText.value,
            color = MaterialTheme.colors.primary, style = ThemeTokens.getTypography().subtitle1
        )
        // 显示当前恢复能量的时间
    }
    // Keyed on Unit, this loop starts once when the composable enters composition and stops when
    // it leaves, because delay is cancelled with the effect's scope.
    LaunchedEffect(Unit) {
        while (true) {
            // 启动定时任务，每秒钟执行一次
            task()
            delay(1000) // 延迟 1000 毫秒（1秒）
        }
    }
}

/**
 * Both reads and changes go through here; change 0 just returns the stored count, or
 * GuessConfig.defaultChance() if none is stored, after clamping it. Example: stored 1 with change
 * -3 gives 0, never a negative number, and the result is written back before returning.
 */
fun addChance(change: Int = 0): Int {
    var chanceValue = prefs.getInt("guess_chance", GuessConfig.defaultChance())
    chanceValue = Math.min(Math.max(chanceValue + change, 0), GuessConfig.maxEnergy())
    prefs.putInt("guess_chance", chanceValue)
    logger.log { "chanceValue TO $chanceValue" }
    return chanceValue
}


/**
 * Builds the question for the role whose name matches store.selectedName(), and draws nothing if
 * no role matches. chanceCount starts from the stored count and is shared with the energy bar, the
 * answer buttons and GuessPager. A wrong answer and a refill tick therefore both land in the same
 * state.
 */
@Composable
fun GuessQuestionScreen() {
    // todo 需要增加主题色
   val store =  WikiStore.currentState()
   logger.log { "WikiGuessScreen redraw ${store.selectedName()}"}
    // This sits in the composable body, so it runs on every recomposition, not only on first
    // display.
    adManager.interstitial.load("GuessQuestionScreen") {}
    var role = store.roles().firstOrNull {it.name == store.selectedName()}

    if (role == null) return

    val canGuessQuerstion = remember { mutableStateOf(false) }
    // Unlike the other flags, hasPaid survives configuration changes through rememberSaveable;
    // both failing click branches set it.
    val hasPaid = rememberSaveable { mutableStateOf(false) }
    val refillText = remember { mutableStateOf("") }
    val chanceCount = remember { mutableStateOf(addChance()) }

    Column(
        modifier = Modifier
            .clickable { } // 拦截背景
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(MaterialTheme.colors.primary.value),
                        Color(MaterialTheme.colors.background.value),
                    ),
                )
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        GuessEnergyScreen(chanceCount)

        Box(modifier = Modifier
            .fillMaxWidth()
            .background(color = ThemeTokens.getColors().primary.copy(0.3f))
            .weight(1f)
            .padding(6.dp),
            contentAlignment = Alignment.Center
        ) {

            WikiImage(role, Modifier.fillMaxWidth(0.618f))

            Text(
                GuessConfig.title(),
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(ThemeTokens.getShapes().large)
                    .border(1.dp, ThemeTokens.getColors().onSurface, ThemeTokens.getShapes().large)
                    .background(ThemeTokens.getColors().onSurface.copy(0.5f))
                    .padding(12.dp)
                    .align(Alignment.BottomCenter),
                textAlign = TextAlign.Center,
                color = ThemeTokens.getColors().surface.copy(0.5f),
                style = ThemeTokens.getTypography().h6
            )
        }

        // 随机挑选三个错误选项，再把正确答案插到随机位置
        // Picked once for the role, so a recomposition keeps the question as it is.
        val asTo = remember(role.name) {
            // The roles are copied first, so removing picks leaves the store's list untouched, and
            // removing each pick keeps the same role from being chosen twice. The loop exits only
            // after three roles named differently from the answer have been picked.
            val candidates = ArrayList<RoleInfo>()
            candidates.addAll(store.roles())
            val options = ArrayList<RoleInfo>()
            while (options.size != 3) {
                val candidate = candidates.random()
                if (candidate.name != role.name) {
                    options.add(candidate)
                    candidates.remove(candidate)
                }
            }
            // The insert index is 0 to 3, so the correct answer can be any of the four options.
            val answerPositions = List(4) { it }
            options.add(answerPositions.random(), role)
            options
        }

        logger.log { "asTo.size = energyCount.value${chanceCount.value}" }


        if (chanceCount.value > 0) {
            logger.log { "asTo.size = ${asTo.size}" }
            // 每行两个选项
            val items: Iterable<RoleInfo> = asTo
            // Four options give rowCount 3: rows cover indexes 0–1 and 2–3, and the third row
            // collects nothing and is skipped by the isNotEmpty check.
            val rowCount = items.count() / 2 + 1
            for (rowIndex in 0 until rowCount) {
                val rowItems = ArrayList<RoleInfo>()
                for (i in rowIndex * 2 until rowIndex * 2 + 2) {
                    if (i < items.count()) {
                        rowItems.add(items.elementAt(i))
                    }
                }
                if (rowItems.isNotEmpty()) {
                    RowSplit(2) { index ->
                        val item = rowItems.getOrNull(index)
                        if (item != null) {
                            logger.log { "asTo.size question=${item.name}" }
                            val shape = ThemeTokens.getShapes().large
                            // Once the role's name is in solvedNames, only the correct button
                            // stays enabled; before that, every option can be pressed.
                            val enabled = !GuessConfig.solvedNames().contains(role.name) || role.name == item.name
                            OutlinedButton(
                                onClick = {
                                    if (chanceCount.value == 0) {
                                        hasPaid.value = true
                                        refillText.value = "很抱歉，能量已用尽！暂时无法答题"
                                    } else if (item.name == role.name) {
                                        // A right answer costs no energy. It raises the flag read
                                        // by GuessPassScreen, flips unlockedState and persists the
                                        // role through WikiStore.update.
                                        canGuessQuerstion.value = true
                                        role.unlockedState.value = !role.unlockedState.value
                                        WikiStore.update(role)
                                    } else {
                                        hasPaid.value = true
                                        refillText.value = "回答错误！能量-1"
                                        // addChance(-1) persists the decrement and returns the
                                        // clamped value, which replaces the state so the energy
                                        // bar redraws.
                                        chanceCount.value = addChance(-1)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(56.dp),
                                enabled = enabled,
                                shape = shape
                            ) {
                                logger.log { "Text scaleAnimate" }
                                AnimateWrap {
                                    logger.log { "Text scaleAnimate inside" }
                                    Text(
                                        item.name,
                                        modifier = Modifier
                                            .scale(scaleAnimate(GuessConfig.solvedNames().contains(role.name) && role.name == item.name))
                                            .weight(1f),
                                        textAlign = TextAlign.Center,
                                        style = ThemeTokens.getTypography().subtitle1
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(2.dp))
        // The native ad slot uses a different page name when no energy is left.
        if (chanceCount.value == 0) {
            nativeAd(pageName = "no power")

        } else {
            nativeAd(pageName = "native_guess")
        }
    }

    // GuessPassScreen and GuessPager receive the same state objects the buttons write, so each
    // click's outcome reaches them directly.
    GuessPassScreen(role, canGuessQuerstion)

    GuessPager(role, refillText, chanceCount, hasPaid)
}


/**
 * Shows a role card: a Card with GuessConfig's aspect ratio, a cropped background image and the
 * role's icon fitted on top, sized by the caller's modifier, which is 0.618 of the width in
 * GuessQuestionScreen.
 */
@Composable
fun WikiImage(roleInfo: RoleInfo, modifier: Modifier) {

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier
                .aspectRatio(GuessConfig.aspectRatio())
                .padding(1.dp)
                .shadow(6.dp),
            shape = MaterialTheme.shapes.large, // 设置圆角
            elevation = 1.dp
        ) {
            // The background is drawn first, so it sits beneath the Column that holds the icon.
            ImageFromData(
                data = "res/role_bg.webp",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(2.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Box(
                    modifier = Modifier.fillMaxWidth(),

                    contentAlignment = Alignment.Center
                ) {
                    ImageFromData(
                        data = roleInfo.icon,
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.Center),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}
