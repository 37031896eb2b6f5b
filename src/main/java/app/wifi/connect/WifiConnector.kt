/*
 * Connects the device to a Wi-Fi network by SSID through the system WifiManager, using one lazily
 * created shared instance. connect first looks for a saved configuration whose unquoted SSID
 * matches and enables it. If none is saved, it turns the capabilities string into a cipher with
 * parseCipher, builds a configuration with createConfig, adds it and enables the returned network
 * id. createConfig also removes any saved network with the same quoted SSID. When enableNetwork
 * returns false, a short failure toast is shown.
 */
package app.wifi.connect

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.cytaria.wifi.functional.app.SYApplication
import com.cytaria.wifi.functional.util.ToastUtils
import com.cytaria.wifi.functional.util.YLogUtils

/**
 * Wi-Fi 连接管理类。
 *
 * 该类封装了对 [WifiManager] 的操作，实现三类能力：
 * 1. 复用已有网络配置连接；
 * 2. 根据加密类型创建新 Wi-Fi 配置并连接；
 * 3. 统一管理连接入口并处理失败提示。
 *
 * @property context 应用全局上下文。
 * @property wifiManager 系统 Wi-Fi 管理器。
 */
@SuppressLint("MissingPermission")
class WifiConnector {

    /**
     * 应用上下文，用于访问系统服务。
     */
    private val context: Context = SYApplication.instance.applicationContext

    /**
     * 系统 Wi-Fi 管理器实例。
     */
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * 根据加密能力字符串解析对应的解锁状态。
     *
     * @param capabilities Wi-Fi 加密能力描述。
     * @return 对应的 [UnlockState] 枚举值。
     */
    fun parseCipher(capabilities: String): UnlockState {
        // Checks run in order, so a string containing both "WEP" and "PSK" yields WEP;
        // "[WPA2-PSK-CCMP][ESS]" yields WPA, and an empty string falls through to NO_PASS.
        return when {
            capabilities.contains("WEP") -> UnlockState.WIFI_CIPHER_WEP
            capabilities.contains("PSK") -> UnlockState.WIFI_CIPHER_WPA
            capabilities.contains("WPS") -> UnlockState.WIFI_CIPHER_NO_PASS
            else -> UnlockState.WIFI_CIPHER_NO_PASS
        }
    }

    /**
     * 创建新的 Wi-Fi 配置，并在必要时移除旧配置。
     *
     * @param ssid 目标热点名称。
     * @param password 热点密码。
     * @param cipher 对应的加密方式。
     * @return 构造完成的 [WifiConfiguration] 实例。
     */
    fun createConfig(ssid: String?, password: String?, cipher: UnlockState): WifiConfiguration {
        val wifiConfig = WifiConfiguration()
        wifiConfig.allowedAuthAlgorithms.clear() // 认证算法。
        wifiConfig.allowedGroupCiphers.clear() // 组密码
        wifiConfig.allowedKeyManagement.clear() // 密钥管理
        wifiConfig.allowedPairwiseCiphers.clear() // 配对密码
        wifiConfig.allowedProtocols.clear() // 安全协议
        // The SSID is wrapped in double quotes; a null ssid becomes the quoted text "null" through
        // the string template.
        wifiConfig.SSID = "\"${ssid}\""

        // Matching here compares the quoted form, so ssid MyNet matches a saved SSID of
        // "\"MyNet\"".
        val savedConfig = wifiManager.configuredNetworks.find { it.SSID == "\"${ssid}\"" }
        savedConfig?.let {
            YLogUtils.e(it.SSID)
            wifiManager.removeNetwork(it.networkId) // 将之前存的同名的wifi的信息先移除。
            wifiManager.saveConfiguration()
        }
        when (cipher) {
            UnlockState.WIFI_CIPHER_NO_PASS -> {
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }
            UnlockState.WIFI_CIPHER_WEP -> {
                wifiConfig.hiddenSSID = true
                // The WEP key is quoted and stored in slot 0, the same slot that wepTxKeyIndex
                // selects below.
                wifiConfig.wepKeys[0] = "\"" + password + "\""
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                wifiConfig.wepTxKeyIndex = 0
            }
            UnlockState.WIFI_CIPHER_WPA -> {
                // The WPA passphrase is quoted, and both TKIP and CCMP are allowed for group and
                // pairwise ciphers.
                wifiConfig.preSharedKey = "\"" + password + "\""
                wifiConfig.hiddenSSID = true
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wifiConfig.status = WifiConfiguration.Status.ENABLED
            }
        }
        return wifiConfig
    }

    /**
     * 连接到指定网络。
     *
     * @param ssid 目标热点名称。
     * @param password 目标热点密码。
     * @param capabilities 目标热点加密能力描述。
     */
    @SuppressLint("MissingPermission")
    fun connect(ssid: String?, capabilities: String?, password: String? = null) {
        // All quotes are stripped from saved SSIDs before comparing, so a saved "\"Home\"" matches
        // ssid Home.
        val savedConfig = wifiManager.configuredNetworks.find {
            it.SSID.replace("\"", "") == ssid
        }
        val isEnable = if (savedConfig != null) {
            YLogUtils.e(savedConfig.SSID)
            YLogUtils.e(savedConfig.networkId.toString())
            // The Boolean result of whichever branch runs becomes isEnable.
            wifiManager.enableNetwork(savedConfig.networkId, true)
        } else {
            // The password must be non-null on this path, even for open networks, or the !!
            // throws; a null ssid becomes "" and null capabilities parse as NO_PASS.
            val config = createConfig(ssid ?: "",password!!, parseCipher(capabilities ?: ""))
            // addNetwork returns -1 on failure, and that id is passed straight to enableNetwork.
            val networkId = wifiManager.addNetwork(config)
            wifiManager.enableNetwork(networkId, true)
        }
        if (!isEnable) {
            ToastUtils.showShort("连接失败")
        }
    }

    /**
     * The SYNCHRONIZED lazy builds a single instance on the first read of instance, and context
     * and wifiManager are resolved at that moment, so SYApplication.instance must already be set.
     */
    companion object {
        /**
         * 单例实例的懒加载代理。
         */
        private val lazyInstance: Lazy<WifiConnector> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WifiConnector()
        }

        /**
         * 获取单例实例。
         *
         * @return 拥有统一线程安全语义的 [WifiConnector] 实例。
         */
        val instance: WifiConnector
            get() = lazyInstance.value
    }
}
