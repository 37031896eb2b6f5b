/*
 * Helpers that read the connected WiFi SSID through the application's WifiManager and format an
 * integer IPv4 address.
 */
package app.wifi.connect

import android.content.Context
import android.net.wifi.WifiManager
import com.cytaria.wifi.functional.app.SYApplication

object NetworkUtils {

    /**
     * 当前连接的WiFi名称，系统返回的带双引号
     */
    fun currentSsid(): String {
        val wifiManager = SYApplication.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Empty string when the manager reports no connection info.
        return wifiManager.connectionInfo?.ssid ?: ""
    }

    /**
     * WifiInfo.getIpAddress 的小端整数转为 a.b.c.d
     */
    fun intToIp(ip: Int): String {
        // Low byte first: 0x0100A8C0 becomes 192.168.0.1.
        return "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"
    }
}
