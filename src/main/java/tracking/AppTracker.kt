package tracking

import android.app.Application
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.Tracker

/**
 * The app's Tracker. There is no analytics service or remote config behind it here: events are
 * logged and kept until flush(), and getConfig answers the caller's default, so the defaults in the
 * code apply.
 */
class AppTracker : Tracker {
    private val logger by ServiceLocator.logger("tracker")
    private val params = HashMap<String, String>()
    val pending = ArrayList<Pair<String, String>>()

    override fun setParams(map: HashMap<String, String>) {
        params.putAll(map)
    }

    override fun init(application: Application) {
        logger.log { "init ${application.packageName} $params" }
    }

    override fun flush() {
        logger.log { "flush ${pending.size} events" }
        pending.clear()
    }

    override fun logEvent(eventName: String, value: String) {
        pending.add(eventName to value)
        logger.log { "event $eventName=$value" }
    }

    override fun getConfig(key: String, defaultVal: String): String = defaultVal
}
