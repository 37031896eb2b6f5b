/*
 * Reads and writes booleans and ints in the SharedPreferences file named "mmkv" through SPUtils.
 * Every member is @JvmStatic so Java callers skip INSTANCE, and a boolean never stored reads as
 * false.
 */
package com.cytaria.wifi.functional.util

/**
 * Flags kept across launches, in their own SharedPreferences file.
 */
object SYMmkvUtil {

    private fun sp() = SPUtils.getInstance("mmkv")

    @JvmStatic
    fun set(key: String, value: Boolean) = sp().put(key, value)

    @JvmStatic
    fun set(key: String, value: Int) = sp().put(key, value)

    @JvmStatic
    fun getBoolean(key: String): Boolean = sp().getBoolean(key, false)

    @JvmStatic
    fun getInt(key: String): Int = sp().getInt(key)
}
