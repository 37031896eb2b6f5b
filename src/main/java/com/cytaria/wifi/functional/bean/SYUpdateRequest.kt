/*
 * Request body fields, each null until the caller sets it.
 */
package com.cytaria.wifi.functional.bean

class SYUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
