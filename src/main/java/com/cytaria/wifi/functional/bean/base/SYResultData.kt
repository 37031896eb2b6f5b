package com.cytaria.wifi.functional.bean.base

/**
 * Success data may be null: the server's data field is nullable.
 * Not sealed: callers use non-exhaustive when statements on it.
 */
abstract class SYResultData<out T> {
    data class Success<out T>(val data: T?) : SYResultData<T>()
    data class Error(val exception: Exception) : SYResultData<Nothing>()
}
