package app.wifi.connect

/**
 * Cipher of a network as WifiConnector.parseCipher reads it from the capabilities string.
 */
enum class UnlockState {
    WIFI_CIPHER_WEP,
    WIFI_CIPHER_WPA,
    WIFI_CIPHER_NO_PASS
}
