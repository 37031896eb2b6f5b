/*
 * Update details parsed from SYUpdateBean.configValue; every field is nullable.
 */
package com.cytaria.wifi.functional.bean

data class SYUpdateInfoBean(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
