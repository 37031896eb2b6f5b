package com.cytaria.wifi.functional.util

import com.cytaria.wifi.functional.bean.base.SYResultData
import java.io.IOException

/**
 * Runs the request and turns any exception into SYResultData.Error.
 */
suspend fun <T : Any?> safeApiCall(call: suspend () -> SYResultData<T>): SYResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        SYResultData.Error(IOException("Network request failed: ${e.message}", e))
    }
}
