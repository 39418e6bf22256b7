/*
 * Implements PrefsApi on one private SharedPreferences file that is opened lazily from the
 * Application supplied by ServiceLocator. Reads pass straight through. When a string or set comes
 * back null, the caller's default is returned instead. Every write goes through edit, which
 * commits one key at a time. uuid generates a random identifier the first time it runs and
 * persists it, so later calls return that same stored value.
 */
package ads2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.lanmetec.component.PrefsApi
import com.lanmetec.component.ServiceLocator
import java.util.UUID

class PrefsStore : PrefsApi {
    private val appContext: Application by ServiceLocator.app()
    /**
     * The file is opened on first access, so ServiceLocator must already provide the Application
     * before any read or write.
     */
    private val prefs by lazy { appContext.getSharedPreferences("settings", Context.MODE_PRIVATE) }

    private fun edit(block: (SharedPreferences.Editor) -> Unit) {
        val editor = prefs.edit()
        if (editor != null) {
            block(editor)
            // commit writes synchronously on the calling thread, so a put has finished before it
            // returns.
            editor.commit()
        }
    }

    override fun contains(key: String) = prefs.contains(key)
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return prefs.getLong(key, defaultValue)
    }

    override fun getString(key: String, value: String): String {
        return prefs.getString(key, value) ?: value
    }

    override fun getStringSet(key: String, value: Set<String>): Set<String> {
        return prefs.getStringSet(key, value) ?: value
    }

    override fun putBoolean(key: String, value: Boolean) {
        edit { it.putBoolean(key, value) }
    }

    override fun putInt(key: String, value: Int) {
        edit { it.putInt(key, value) }
    }

    override fun putLong(key: String, value: Long) {
        edit { it.putLong(key, value) }
    }

    override fun putString(key: String, value: String) {
        edit { it.putString(key, value) }
    }

    override fun putStringSet(key: String, value: Set<String>) {
        edit { it.putStringSet(key, value) }
    }

    override fun uuid(): String {
        init()
        if (!contains("PreferencesMgrImpl_uuid")) {
            putString("PreferencesMgrImpl_uuid", newUuid())
        }
        return getString("PreferencesMgrImpl_uuid")
    }

    fun newUuid(): String = UUID.randomUUID().toString()

    // 初始化入口，当前为空实现
    fun init() {}
}
