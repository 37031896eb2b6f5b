/*
 * Opens WebActivitySY, passing the agreement key and the page title as the key and title extras it
 * reads.
 */
package com.cytaria.wifi.functional.ui.web

import android.app.Activity
import android.content.Intent

object WebHelperSY {
    /**
     * 打开协议页面，key 为协议配置的 configKey
     */
    fun showWeb(activity: Activity, key: String, title: String) {
        val intent = Intent(activity, WebActivitySY::class.java)
        intent.putExtra("key", key)
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }
}
