package com.cytaria.wifi.functional.bean

/**
 * One agreement: its key (e.g. privacy_agreement) and the page URL to show.
 */
data class SYAgreeConfig(val configKey: String?, val url: String?)
