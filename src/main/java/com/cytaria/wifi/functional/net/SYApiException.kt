/*
 * Carries a server status code and message as an unchecked exception.
 */
package com.cytaria.wifi.functional.net

class SYApiException(var code: Int, override var message: String) : RuntimeException()
