/*
 * Null counts as empty; strings, collections and maps are judged by size, and any other object
 * counts as non-empty.
 */
package com.cytaria.wifi.functional.util

object ObjectUtils {
    fun isNotEmpty(obj: Any?): Boolean = when (obj) {
        null -> false
        is CharSequence -> obj.isNotEmpty()
        is Collection<*> -> obj.isNotEmpty()
        is Map<*, *> -> obj.isNotEmpty()
        else -> true
    }
}
