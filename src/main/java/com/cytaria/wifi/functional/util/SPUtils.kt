/*
 * Thin wrapper over a private SharedPreferences file named in getInstance, sp_utils by default.
 * Writes use apply, so they reach disk asynchronously but are visible to reads at once.
 */
package com.cytaria.wifi.functional.util

import android.content.Context
import android.content.SharedPreferences
import com.cytaria.wifi.functional.app.SYApplication

class SPUtils private constructor(name: String) {

    /**
     * Needs SYApplication.instance, so it cannot be built before Application.onCreate.
     */
    private val sp: SharedPreferences =
        SYApplication.instance.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun put(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    /**
     * Missing keys read as 0 for long and int.
     */
    fun getLong(key: String): Long = sp.getLong(key, 0L)

    fun getInt(key: String): Int = sp.getInt(key, 0)

    fun getString(key: String, defaultValue: String): String? = sp.getString(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)

    companion object {
        // Each call builds a new wrapper; the platform returns the same SharedPreferences object
        // for the same name.
        @JvmStatic
        @JvmOverloads
        fun getInstance(name: String = "sp_utils") = SPUtils(name)
    }
}
