/*
 * Gates work by elapsed time, using timestamps and counters kept in the shared PrefsApi store.
 * runInDuration records the time of its first call and runs its block only while that window is
 * open. runOnce, enabledAfterHours and runOnceShort wrap it and return false inside the window and
 * true after it. runThenFreezeCount works the other way round: it runs only once freezeSecond has
 * passed since its last run and counts those runs. clearFreeze and getFreezeDuration reset or read
 * its timestamp, and runWhile polls a condition on a coroutine and then reports back on the main
 * thread.
 */
package ads2

import com.lanmetec.component.PrefsApi
import com.lanmetec.component.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

val store: PrefsApi by ServiceLocator.prefs()
val freezeLogger by ServiceLocator.logger("runThenFreeze")

/**
 *  手动清除 runThenFreezeCount 记录的冻结时间。
 */
fun clearFreeze(inKey: String) {
    val freezeKey = freezeKey(inKey)
    // Storing 0 makes the next runThenFreezeCount gap equal to the seconds since the epoch, so its
    // block runs at once.
    store.putLong(freezeKey, 0L)
}

private val shortFreezeSeconds = 60L * 5
private val dayFreezeSeconds = 60L * 60 * 24
private fun freezeKey(key: String): String = "runThenFreeze_$key"
/**
 * Example: the first call at time t stores t. A call at t+100s with seconds=300 runs the block and
 * returns false. A call at t+400s returns true.
 */
fun runOnce(inKey: String, seconds: Long): Boolean {
    var result = true
    runInDuration(inKey, seconds) {
        result = false
    }
    return result
}

fun enabledAfterHours(hours: Int): Boolean {
    val key = "enabledAfterHour${hours}"
    return runOnce(key, hours * 60L * 60)
}

fun runOnceShort(inKey: String = "enabledAfterShortTime"): Boolean {
    return runOnce(inKey, shortFreezeSeconds)

}

/**
 *  返回距上次冻结时间经过的秒数。
 *  如果没有记录，返回值为 System.currentTimeMillis() / 1000
 */
fun getFreezeDuration(inKey: String): Long {
    val freezeKey = freezeKey(inKey)
    val lastTimestamp = store.getLong(freezeKey, 0L)
    val duration = (System.currentTimeMillis() - lastTimestamp) / 1000
    freezeLogger.log { "getFreezeDuration $inKey=$duration" }
    return duration
}


/**
 * 首次调用时记录时间，此后 freezeSecond 秒内执行 block，否则返回 null
 */
fun <R> runInDuration(inKey: String, freezeSecond: Long, block: () -> R?): R? {
    val freezeKey = "runInDuration_" + inKey
    // -1 marks that nothing has been recorded. The first call stores the current time, so its gap
    // is 0 and its block runs.
    var lastTimestamp = store.getLong(freezeKey, -1L)
    if (lastTimestamp < 0) {
        lastTimestamp = System.currentTimeMillis()
        store.putLong(freezeKey, lastTimestamp)
    }
    val runGap = (System.currentTimeMillis() - lastTimestamp) / 1000

    return if (runGap < freezeSecond) {
        freezeLogger.log { "[$freezeKey] succeed             case((runGap" + runGap + ") < " + freezeSecond + ")" }
        block()
    } else {
        freezeLogger.log { "[$freezeKey] _failed             case((runGap" + runGap + ") > " + freezeSecond + ")" }
        null
    }
}

/**
 *  距上次执行超过 freezeSecond 秒才执行 block，并传入累计执行次数，否则返回 null
 */
fun <R> runThenFreezeCount(inKey: String, freezeSecond: Long, block: (count: Int) -> R?): R? {
    val freezeKey = freezeKey(inKey)
    // A freezeSecond of zero or less always lets the block run and still refreshes the timestamp.
    if (freezeSecond <= 0) {
        freezeLogger.log { "[$freezeKey] succeed             case((freezeSecond=" + freezeSecond + ") <=0)" }
        store.putLong(freezeKey, System.currentTimeMillis())
    } else {
        val lastTimestamp = store.getLong(freezeKey, 0L)
        val runGap = (System.currentTimeMillis() - lastTimestamp) / 1000
        if (runGap > freezeSecond) {
            freezeLogger.log { "[$freezeKey] succeed             case((runGap" + runGap + ") > " + freezeSecond + ")" }
            store.putLong(freezeKey, System.currentTimeMillis())
        } else {
            freezeLogger.log { "[$freezeKey] _failed             case((runGap" + runGap + ") < " + freezeSecond + ")" }
            return null
        }
    }

    val key = "runThenFreezeCount_" + inKey
    // A missing counter reads as -1, so the first run passes 0 to the block.
    var count = store.getInt(key, -1) + 1
    store.putInt(key, count)
    return block(count)
}


fun runWhile(timeoutTime: Long, intervalTime: Long, requirement: (timeCost: Long) -> Boolean, run: (isRequirementSuccess: Boolean, timeCost: Long) -> Unit) {
    GlobalScope.launch {
        var totalTimeCost = 0L
        var r = false
        while (true) {
            if (requirement(totalTimeCost)) {
                r = true
                break
            }
            // requirement is checked before each delay, so a true first check reports timeCost 0.
            // timeCost counts the intervals slept, not wall time. On timeout the loop stops
            // without a final check.
            delay(intervalTime)
            totalTimeCost += intervalTime
            if (totalTimeCost >= timeoutTime) {
                break
            }
        }
        withContext(Dispatchers.Main) {
            freezeLogger.log { "runWhile invoke $timeoutTime gap=$intervalTime totalTimeCost=$totalTimeCost requirement = $r" }
            run(r, totalTimeCost)
        }
    }
}
