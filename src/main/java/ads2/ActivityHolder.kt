/*
 * Keeps at most one Activity behind a provider function that returns null until setActivity is
 * called. runWithActivity runs its task only while an Activity is set.
 */
package ads2

import android.app.Activity

/**
 * Simple way to store Activity references
 */
class ActivityHolder {
    private object NoActivity : (() -> Activity?) {
        override fun invoke(): Activity? = null
    }

    private class ActivityProvider(private val activity: Activity) : (() -> Activity) {
        override fun invoke(): Activity = activity
    }

    val activity: (() -> Activity?)
        get() = activityProvider

    fun setActivity(inActivity: Activity) {
        activityProvider = ActivityProvider(inActivity)
    }

    /**
     * Starts as NoActivity. Each setActivity replaces it and keeps a reference to the latest
     * Activity.
     */
    private var activityProvider: (() -> Activity?) = NoActivity

    fun runWithActivity(task: (Activity) -> Unit) {
        this.activity()?.let {
            task.invoke(it)
        }
    }
}
