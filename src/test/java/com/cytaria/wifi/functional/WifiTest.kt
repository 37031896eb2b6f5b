/*
 * Robolectric tests of the Wi-Fi list on MainActivity, the WfDetailActivitySY detail page with its
 * connect and disconnect dialogs, and the WifiConnector and SYWfInfo helpers. The shadow
 * WifiManager supplies scan results, saved networks and connection info, while
 * NETWORK_STATE_CHANGED and SUPPLICANT_STATE_CHANGED broadcasts drive connection outcomes. State
 * crosses activities through statics: WfDetailActivitySY.mSYWfInfo must be set before the detail
 * page is built, listener is replaced in setUp with one that records into calls, and both are
 * cleared in tearDown. Before each test the WifiConnector singleton is also handed that test's
 * WifiManager.
 */
package com.cytaria.wifi.functional

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.NetworkInfo.DetailedState
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wifi.connect.ConnectChangeListener
import app.wifi.connect.NetworkUtils
import app.wifi.connect.UnlockState
import app.wifi.connect.WifiConnector
import com.cytaria.wifi.functional.dialog.SYWFConnectDialog
import com.cytaria.wifi.functional.dialog.SYWFDisconnectDialog
import com.cytaria.wifi.functional.ui.MainActivity
import com.cytaria.wifi.functional.ui.main.WfDetailActivitySY
import com.cytaria.wifi.functional.ui.mine.MineActivitySY
import com.cytaria.wifi.functional.wificore.SYWfInfo
import com.talrevo.base.yuts.YIActivityUtil
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class WifiTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wm = app.getSystemService(WifiManager::class.java)
    /**
     * Shadow used to feed scan results and connection info and to read back which network was
     * enabled.
     */
    private val wifi = shadowOf(wm)
    /**
     * States handed to the listener; JUnit makes a new instance per test, so the list starts empty
     * each time.
     */
    private val calls = ArrayList<String>()

    @Before
    fun setUp() {
        // So any location permission check in the code under test sees the permission as granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // the singleton keeps the first test's WifiManager; a real process has one Application
        WifiConnector::class.java.getDeclaredField("wifiManager").apply { isAccessible = true }.set(WifiConnector.instance, wm)
        // Records each state so tests can assert what reached the listener; a screen may install
        // its own listener over this one, as the list test shows.
        WfDetailActivitySY.listener = object : ConnectChangeListener {
            override fun connectChange(state: String) { calls.add(state) }
        }
    }

    @After
    fun tearDown() {
        WfDetailActivitySY.listener = null
        WfDetailActivitySY.mSYWfInfo = null
        // Finishes every activity still held by YIActivityUtil so none carries into the next test.
        YIActivityUtil.getInstance().popAllActivity()
    }

    /**
     * Builds a scan result with level in dBm and, by default, a WPA2-PSK capability string; the
     * BSSID is built from the level.
     */
    private fun scan(ssid: String, level: Int, caps: String = "[WPA2-PSK-CCMP][ESS]") =
        ScanResult().apply { SSID = ssid; BSSID = "02:00:00:00:00:$level"; capabilities = caps; this.level = level }

    private fun connectTo(ssid: String) = wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also {
        shadowOf(it).setSSID(ssid); shadowOf(it).setInetAddress(InetAddress.getByName("192.168.1.23")); shadowOf(it).setLinkSpeed(72)
    })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The RecyclerView is measured and laid out at 1080x1920 by hand so that it creates row views
     * for childCount to count.
     */
    private fun rows(a: Activity): List<View> {
        idle()
        val rv = a.findViewById<RecyclerView>(R.id.rv_wifi)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Joins SSID, strength and state with no separator, so a connected Home at full strength reads
     * as Home, 100% and the connected label run together.
     */
    private fun View.row() = listOf(R.id.tv_item_ssid, R.id.tv_item_level, R.id.tv_item_state)
        .joinToString("") { findViewById<TextView>(it).text }

    /**
     * The page reads mSYWfInfo while it is set up, so the static must be set first.
     */
    private fun detail(info: SYWfInfo): WfDetailActivitySY {
        WfDetailActivitySY.mSYWfInfo = info
        return Robolectric.buildActivity(WfDetailActivitySY::class.java).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.button() = findViewById<TextView>(R.id.tv_connect_or_disconnect)

    /**
     * Sends a Wi-Fi NetworkInfo in the broadcast: the coarse state is CONNECTED only for
     * DetailedState.CONNECTED and DISCONNECTED otherwise, so FAILED arrives as DISCONNECTED with a
     * FAILED detail; idle() then delivers it.
     */
    private fun sendState(state: DetailedState) {
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
            ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                if (state == DetailedState.CONNECTED) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)))
        idle()
    }

    @Test
    fun listShowsStrongestPerSsidAndOpensDetailThatRefreshesList() {
        // Lib is scanned twice and only its stronger -60 dBm entry may show. The expected
        // strengths fit 2 × (dBm + 100) capped to 0..100: -50 gives 100%, -60 gives 80%, -70 gives
        // 60%.
        wifi.setScanResults(listOf(scan("Cafe", -70, "[ESS]"), scan("Home", -50), scan("Lib", -80), scan("Lib", -60)))
        connectTo("Home")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rows = rows(main)
        // Only the connected Home row carries a state text.
        assertEquals(listOf("Home100%已连接", "Lib80%", "Cafe60%"), rows.map { it.row() })

        // Tapping Lib stores its SYWfInfo in the static and opens the detail page.
        rows[1].performClick()
        assertEquals(WfDetailActivitySY::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("Lib", WfDetailActivitySY.mSYWfInfo!!.getSSID())
        // After the tap the static listener is the list's own: calling it with CONNECTED rescans,
        // so only the new network is listed.
        wifi.setScanResults(listOf(scan("New", -40)))
        WfDetailActivitySY.listener!!.connectChange("CONNECTED")
        assertEquals(listOf("New100%"), rows(main).map { it.row() })

        main.findViewById<View>(R.id.iv_setting).performClick()
        assertEquals(MineActivitySY::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun detailShowsConnectedInfoOrConnectButton() {
        connectTo("Home")
        // true marks the network as the connected one: the page shows the IP and link speed from
        // connectTo, WPA/WPA2 for a PSK capability and the disconnect label.
        val on = detail(SYWfInfo(scan("Home", -60), true))
        assertEquals(listOf("Home", "80%", "WPA/WPA2", "192.168.1.23", "72Mbps", "断开连接"),
            listOf(R.id.tv_wifi_name, R.id.tv_wifi_strength, R.id.tv_wifi_encryption_type, R.id.tv_wifi_ip, R.id.tv_wifi_most_speed,
                R.id.tv_connect_or_disconnect).map { on.text(it) })
        assertEquals(View.VISIBLE, on.findViewById<View>(R.id.ll_wifi_ip).visibility)

        // An open network at -90 dBm shows 20% and no encryption, hides the IP and speed rows and
        // offers to connect.
        val off = detail(SYWfInfo(scan("Cafe", -90, "[ESS]"), false))
        assertEquals(listOf("Cafe", "20%", "无加密", "立即连接"),
            listOf(R.id.tv_wifi_name, R.id.tv_wifi_strength, R.id.tv_wifi_encryption_type, R.id.tv_connect_or_disconnect).map { off.text(it) })
        assertEquals(View.GONE, off.findViewById<View>(R.id.ll_wifi_ip).visibility)
        assertEquals(View.GONE, off.findViewById<View>(R.id.ll_wifi_speed).visibility)
    }

    @Test
    fun savedNetworkConnectsAtOnceAndConnectedBroadcastFinishes() {
        // A saved configuration with the quoted SSID; addNetwork returns its id, which the click
        // must enable directly.
        val id = wm.addNetwork(WifiConfiguration().apply { SSID = "\"Home\"" })
        val a = detail(SYWfInfo(scan("Home", -60), false))
        a.button().performClick()
        // lastEnabledNetwork is a pair whose first value is the network id passed to
        // enableNetwork.
        assertEquals(id, wifi.lastEnabledNetwork.first)
        assertFalse(a.button().isEnabled)
        assertEquals("连接中...", a.button().text.toString())
        // A saved network needs no password dialog.
        assertNull(ShadowDialog.getLatestDialog())

        connectTo("Home")
        // The CONNECTED broadcast reaches the listener once, shows the success toast and closes
        // the page.
        sendState(DetailedState.CONNECTED)
        assertEquals(listOf("CONNECTED"), calls)
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun passwordDialogCreatesWpaConfigAndWrongPasswordReenablesButton() {
        val a = detail(SYWfInfo(scan("Home", -60), false))
        a.button().performClick()
        val dialog = ShadowDialog.getLatestDialog() as SYWFConnectDialog
        // With an empty password the dialog stays open, shows a toast and enables nothing, so
        // lastEnabledNetwork is still null.
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertNull(wifi.lastEnabledNetwork)

        dialog.findViewById<EditText>(R.id.et_password).setText("secret")
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("连接中...", a.button().text.toString())
        // The new configuration uses WPA_PSK with the SSID and the password each wrapped in
        // quotes.
        val config = wifi.getWifiConfiguration(wifi.lastEnabledNetwork.first)
        assertEquals("\"Home\"", config.SSID)
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
        assertEquals("\"secret\"", config.preSharedKey)

        // An authentication error in a supplicant broadcast shows the wrong-password toast and
        // resets the button, while the page stays open for another try.
        app.sendBroadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))
        idle()
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(a.button().isEnabled)
        assertEquals("立即连接", a.button().text.toString())
        assertFalse(a.isFinishing)

        a.button().performClick() // retries the saved config; fails without an authentication error
        assertFalse(a.button().isEnabled)
        // A FAILED state, delivered as DISCONNECTED, also re-enables the button.
        sendState(DetailedState.FAILED)
        assertTrue(a.button().isEnabled)
        assertEquals("立即连接", a.button().text.toString())
    }

    @Test
    fun disconnectOpensWifiSettingsAndDisconnectedBroadcastFinishes() {
        connectTo("Home")
        val a = detail(SYWfInfo(scan("Home", -60), true))
        // On a connected page the button opens SYWFDisconnectDialog; confirming opens the system
        // Wi-Fi settings instead of disconnecting, so the listener hears nothing until the
        // DISCONNECTED broadcast.
        a.button().performClick()
        (ShadowDialog.getLatestDialog() as SYWFDisconnectDialog).findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).nextStartedActivity.action)
        assertTrue(calls.isEmpty())

        sendState(DetailedState.DISCONNECTED)
        assertEquals(listOf("DISCONNECTED"), calls)
        assertTrue(a.isFinishing)
    }

    @Test
    fun cipherConfigLevelAndIpRules() {
        val c = WifiConnector.instance
        // parseCipher gives WEP for a WEP tag, WPA for a PSK tag, and no password when neither
        // appears, as with WPS and ESS.
        assertEquals(UnlockState.WIFI_CIPHER_WEP, c.parseCipher("[WEP][PSK]"))
        assertEquals(UnlockState.WIFI_CIPHER_WPA, c.parseCipher("[WPA2-PSK-CCMP]"))
        assertEquals(UnlockState.WIFI_CIPHER_NO_PASS, c.parseCipher("[WPS][ESS]"))
        // A WEP configuration puts the quoted key in slot 0, transmits with key index 0 and allows
        // shared-key authentication.
        val wep = c.createConfig("Old", "pw", UnlockState.WIFI_CIPHER_WEP)
        assertEquals("\"pw\"", wep.wepKeys[0])
        assertEquals(0, wep.wepTxKeyIndex)
        assertTrue(wep.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED))
        val open = c.createConfig("Cafe", null, UnlockState.WIFI_CIPHER_NO_PASS)
        assertEquals("\"Cafe\"", open.SSID)
        // Of key-management bits 0 to 10, only NONE may be set for an open network.
        assertEquals(setOf(WifiConfiguration.KeyMgmt.NONE), (0..10).filter { open.allowedKeyManagement.get(it) }.toSet())

        // Levels are capped at both ends: -120 dBm gives 0, -75 gives 50 and -30 gives 100.
        assertEquals(listOf(0, 50, 100), listOf(-120, -75, -30).map { SYWfInfo(scan("x", it), false).getLevel() })
        assertEquals(listOf("WEP", "EAP"), listOf("[WEP]", "[WPA2-EAP-CCMP]").map { SYWfInfo(scan("x", 0, it), false).getEncryption() })
        // intToIp reads the lowest byte first: 0x1701A8C0 holds C0, A8, 01, 17 from low to high,
        // that is 192, 168, 1, 23.
        assertEquals("192.168.1.23", NetworkUtils.intToIp(0x1701A8C0))
    }
}
