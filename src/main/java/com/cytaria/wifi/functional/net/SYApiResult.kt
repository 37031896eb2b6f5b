/*
 * Wraps a server reply's code, message and payload so the payload is read only after its code is
 * checked.
 */
package com.cytaria.wifi.functional.net

data class SYApiResult<T>(
    val code: Int,
    val message: String,
    var data: T?
) {
    /**
     * Return result data with checking
     */
    fun apiData(): T? {
        when (code) {
            200 -> {
                return data
            }
            else -> {
                // Any code but 200, e.g. 500, raises SYApiException carrying that code and the
                // server's message.
                throw SYApiException(code, message)
            }
        }
    }
}
