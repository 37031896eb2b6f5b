/*
 * Logs each message at error level under the fixed tag YLogUtils.
 */
package com.cytaria.wifi.functional.util

import android.util.Log

object YLogUtils {
    fun e(msg: String) {
        Log.e("YLogUtils", msg)
    }
}
