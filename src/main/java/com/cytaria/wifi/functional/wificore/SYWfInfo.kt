/*
 * Copies one scan result and whether it is the connected network. It turns RSSI into a 0–100
 * percentage and the capability string into an encryption label.
 */
package com.cytaria.wifi.functional.wificore

import android.net.wifi.ScanResult

class SYWfInfo(scanResult: ScanResult, private val connected: Boolean) {

    private val mSsid: String = scanResult.SSID
    private val mBssid: String? = scanResult.BSSID
    private val mRssi: Int = scanResult.level
    private val mCapabilities: String = scanResult.capabilities ?: ""

    fun getSSID(): String = mSsid

    fun getBSSID(): String? = mBssid

    /**
     * 信号强度百分比，-100dBm 为 0，-50dBm 及以上为 100
     */
    fun getLevel(): Int = (2 * (mRssi + 100)).coerceIn(0, 100)

    fun getEncryption(): String {
        return when {
            // Checked in order, so capabilities holding both WEP and PSK are labelled WEP; an
            // absent string counts as no encryption.
            mCapabilities.contains("WEP") -> "WEP"
            mCapabilities.contains("PSK") -> "WPA/WPA2"
            mCapabilities.contains("EAP") -> "EAP"
            else -> "无加密"
        }
    }

    fun isConnected(): Boolean = connected

    fun getCapabilities(): String = mCapabilities
}
