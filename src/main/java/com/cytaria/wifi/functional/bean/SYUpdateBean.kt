package com.cytaria.wifi.functional.bean

/**
 * configValue is JSON text that parses into SYUpdateInfoBean.
 */
data class SYUpdateBean(val status: Int, val configValue: String?)
