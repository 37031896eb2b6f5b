package com.cytaria.wifi.functional.util

object SYAppSizeUtils {
    /**
     * True when latest is newer than current, comparing the dotted parts as numbers
     * ("1.10.0" is newer than "1.9.2"); a missing or non-numeric part counts as 0.
     */
    fun isUpdata(current: String, latest: String): Boolean {
        val now = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val last = latest.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(now.size, last.size)) {
            val a = now.getOrElse(i) { 0 }
            val b = last.getOrElse(i) { 0 }
            if (a != b) return b > a
        }
        return false
    }
}
