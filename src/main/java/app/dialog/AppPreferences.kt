/*
 * Wraps a private SharedPreferences file named "AppPreferences" with typed getters and setters.
 * getInstance builds a new wrapper on each call, but every wrapper reaches the same file, so a
 * value written through one wrapper is read by all.
 */
package app.dialog

import android.content.Context
import android.content.SharedPreferences

/** The app's settings, kept in one SharedPreferences file. */
class AppPreferences private constructor(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun getFloat(key: String, defValue: Float): Float = prefs.getFloat(key, defValue)

    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = prefs.getBoolean(key, defValue)

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * straight after a put sees the new value.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        fun getInstance(context: Context): AppPreferences = AppPreferences(context)
    }
}
