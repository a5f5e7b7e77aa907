/*
 * Wraps one private SharedPreferences file: put picks the typed setter from the value's runtime
 * type, and each getter returns its default when the key is missing.
 */
package app.util.common

import android.content.Context
import android.content.SharedPreferences
import com.app.viewmodels.StartupApplication

/**
 * The app's one key-value store (SharedPreferences): a flag written by one screen is read by any other.
 */
object SpUtils {
    private const val FILE_NAME = "app_prefs"

    private val prefs: SharedPreferences
        get() = StartupApplication.getContextDelegate().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // Any other type, String included, is stored as its toString. A Double must therefore be
        // read back with getString, and reading a key with the wrong typed getter throws
        // ClassCastException.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply()
    }

    @JvmStatic
    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, default: Long = 0L): Long = prefs.getLong(key, default)

    /** Removes every stored value (logout). */
    @JvmStatic
    fun clear() = prefs.edit().clear().apply()
}
