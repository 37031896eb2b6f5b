package com.cytaria.wifi.functional.util

import android.content.Context
import android.content.pm.PackageManager

object SYChannelUtil {
    /**
     * The channel the manifest's UMENG_CHANNEL meta-data names, or "" when there is none.
     */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
    }
}
