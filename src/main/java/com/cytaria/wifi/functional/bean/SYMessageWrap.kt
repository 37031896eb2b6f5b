package com.cytaria.wifi.functional.bean

/**
 * EventBus event carrying a short message, e.g. "notifi" or "show".
 */
class SYMessageWrap private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = SYMessageWrap(message)
    }
}
