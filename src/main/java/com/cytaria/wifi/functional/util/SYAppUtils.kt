/*
 * Reads the version name from the package manager via the application instance, giving "" when the
 * manifest sets none.
 */
package com.cytaria.wifi.functional.util

import com.cytaria.wifi.functional.app.SYApplication

object SYAppUtils {
    /**
     * The manifest's versionName, e.g. "1.0.0".
     */
    fun getAppVersionName(): String {
        val context = SYApplication.instance
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
