/*
 * Shows the details of one Wi-Fi network and lets the user connect to it, or opens system settings
 * so they can disconnect or clear it. A caller passes the network and an optional listener through
 * companion fields in actionStart, and initView and initData read them back. A click on the action
 * button registers a broadcast receiver, then either reuses a saved configuration, asks for a
 * password, or opens settings. The receiver updates the button, reports "CONNECTED" or
 * "DISCONNECTED" to the listener and finishes the screen. The click path sets isNeedPassword and
 * isClearWifi, and the receiver reads them to decide how to show authentication errors and
 * failures.
 */
package com.cytaria.wifi.functional.ui.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.util.StatusBarUtil
import com.cytaria.wifi.functional.util.ToastUtils
import com.cytaria.wifi.functional.wificore.SYWfInfo
import com.cytaria.wifi.functional.dialog.SYWFConnectDialog
import com.cytaria.wifi.functional.dialog.SYWFDisconnectDialog

import app.wifi.connect.ConnectChangeListener
import app.wifi.connect.NetworkUtils
import app.wifi.connect.WifiConnector

class WfDetailActivitySY : SYBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_wifi_detail
    }

    companion object {
        /**
         * Companion fields are shared by every instance, so a later actionStart call overwrites
         * the network and listener that an open detail screen is still reading.
         */
        var listener: ConnectChangeListener? = null
        var mSYWfInfo: SYWfInfo? = null

        /**
         * activity启动器
         * @param activity Activity
         * @param wfInfo WiFiInfo
         */
        fun actionStart(activity: Activity, wfInfo: SYWfInfo, connectListener: ConnectChangeListener?) {
            // These must be assigned before startActivity, because the new instance reads them in
            // initView and initData rather than from the intent.
            mSYWfInfo = wfInfo
            listener = connectListener
            activity.startActivity(Intent(activity, WfDetailActivitySY::class.java))
        }
    }

    /**
     * Becomes true only when a saved configuration failed authentication. The next click then
     * opens system settings and finishes instead of trying to connect again.
     */
    var isClearWifi = false;//是否需要清除WiFi
    val TAG = "WifiDetailActivity"
    private var mBroadcastReceiver: BroadcastReceiver? = null
    /**
     * The last DetailedState seen by the receiver. Any state the when block does not list resets
     * it to IDLE.
     */
    private var state: NetworkInfo.DetailedState = NetworkInfo.DetailedState.IDLE

    /**
     * Creates the receiver lazily and caches it, so registering and unregistering use the same
     * object. The check is repeated inside a lock on the receiver class.
     */
    private fun getReceiver(): BroadcastReceiver? {
        if (mBroadcastReceiver == null) {
            synchronized(WiFiConnectReceiver::class.java) {
                if (mBroadcastReceiver == null) {
                    mBroadcastReceiver = WiFiConnectReceiver()
                }
            }
        }
        return mBroadcastReceiver
    }

    /**
     * 注册
     */
    fun registerReceiver() {
        //注册广播接受者
        val intentFilter = IntentFilter()
        // Network state changes report connection progress. Supplicant state changes carry the
        // authentication error code that the receiver uses to detect a wrong password.
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        // getReceiver hands back the cached instance, so each click reuses one receiver object.
        registerReceiver(getReceiver(), intentFilter) //注册网络变化的广播
    }

    /**
     * mBroadcastReceiver is only created through registerReceiver, so this runs only after a click
     * has registered it. Exceptions thrown while unregistering are ignored.
     */
    private fun unRegisterReceiver() {
        if (mBroadcastReceiver != null) {
            try {
                unregisterReceiver(mBroadcastReceiver)
            } catch (e: Exception) {

            }
        }

    }

    /**
     * Declared inner so it can read and write the activity's flags and call findViewById and
     * finish directly.
     */
    inner class WiFiConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                //获取网络连接状态
                try {
                    //监听网络连接状态
                    if (intent!!.hasExtra(WifiManager.EXTRA_NETWORK_INFO)) {
                        val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                        // The code after the hasExtra check assumes the parcel is present. Any
                        // exception in this block is caught and printed below.
                        val detailState = networkInfo.detailedState
                        Log.e(TAG, detailState.toString() + "")
                        when (detailState) {
                            NetworkInfo.DetailedState.IDLE -> {
                                state = NetworkInfo.DetailedState.IDLE
                                Log.e(TAG, "DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.SCANNING -> {
                                state = NetworkInfo.DetailedState.SCANNING
                                Log.e(TAG, "DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.AUTHENTICATING -> {
                                state = NetworkInfo.DetailedState.AUTHENTICATING
                                Log.e(TAG, "AUTHENTICATING")
                            }
                            NetworkInfo.DetailedState.BLOCKED -> {
                                state = NetworkInfo.DetailedState.BLOCKED
                                Log.e(TAG, "BLOCKED")
                            }
                            NetworkInfo.DetailedState.CONNECTED -> {
                                state = NetworkInfo.DetailedState.CONNECTED
                                Log.e(TAG, "CONNECTED")

                                val currentSSID = NetworkUtils.currentSsid()
                                // Success is reported only when the screen was opened for a
                                // network that was not connected and the current SSID matches the
                                // target. NetworkUtils returns the SSID quoted, so for example
                                // "\"Home\"" is compared as Home.
                                if (!mSYWfInfo!!.isConnected() && currentSSID.replace("\"", "") == mSYWfInfo!!.getSSID()) {
                                    listener?.connectChange("CONNECTED")
                                    ToastUtils.showShort("连接成功")
                                    finish()
                                }
                                //连接成功
                            }
                            NetworkInfo.DetailedState.CONNECTING -> {
                                state = NetworkInfo.DetailedState.CONNECTING
                                //正在连接
                                Log.e(TAG, "CONNECTING")
                            }
                            NetworkInfo.DetailedState.DISCONNECTED -> {
                                state = NetworkInfo.DetailedState.DISCONNECTED
                                Log.e(TAG, "DISCONNECTED")
                                // Only a screen opened for a connected network reacts here.
                                // Because the SSID is not checked, any disconnect broadcast
                                // reports DISCONNECTED and closes the screen.
                                if (mSYWfInfo!!.isConnected()) {
                                    listener?.connectChange("DISCONNECTED")
                                    finish()
                                }

                            }
                            NetworkInfo.DetailedState.DISCONNECTING -> {
                                state = NetworkInfo.DetailedState.DISCONNECTING
//                                正在断开
                                Log.e(TAG, "DISCONNECTED")
                            }

                            NetworkInfo.DetailedState.FAILED -> {
                                state = NetworkInfo.DetailedState.FAILED
                                Log.e(TAG, "FAILED")
                                // A connect attempt that failed without an authentication error
                                // re-enables the button too, so the user can retry.
                                if (isNeedPassword != -1 && !isClearWifi) {
                                    // isNeedPassword stays -1 until a connect attempt starts, so a
                                    // FAILED broadcast before any click does not touch the button.
                                    // When isClearWifi is true, this branch leaves the "clear
                                    // record" label in place.
                                    findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = true
                                    findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "立即连接"
                                }
                            }
                            NetworkInfo.DetailedState.OBTAINING_IPADDR -> {
                                state = NetworkInfo.DetailedState.OBTAINING_IPADDR
                                Log.e(
                                    TAG,
                                    "OBTAINING_IPADDR： " + "额外信息：" + networkInfo.extraInfo
                                )
                            }
                            NetworkInfo.DetailedState.SUSPENDED -> {
                                state = NetworkInfo.DetailedState.SUSPENDED
                                Log.e(TAG, "SUSPENDED")
                            }
                            else -> {
                                state = NetworkInfo.DetailedState.IDLE
                                Log.e(TAG, "Default")
                            }
                        }
                    } else {
                        Log.e(TAG, "广播中没有：WifiManager.EXTRA_NETWORK_INFO")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (intent?.action == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) {
                // Defaults to -1 when the extra is absent, and -1 never equals
                // ERROR_AUTHENTICATING.
                val error = intent!!.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1)
                //                处理密码错误弹窗
                if (error == WifiManager.ERROR_AUTHENTICATING) {
                    // Here NONE means the saved configuration was reused, so the stored password
                    // is wrong and the user must remove it in settings. WPA_PSK means the typed
                    // password was wrong, so the button is re-enabled for a retry. When the value
                    // is still -1, nothing happens.
                    when (isNeedPassword) {
                        WifiConfiguration.KeyMgmt.NONE -> {
                            ToastUtils.showShort("该WiFi保留错误的记录,请前往系统设置页面清除")
                            isClearWifi = true
                            findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = true
                            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "清除错误的WiFi记录"
                        }
                        WifiConfiguration.KeyMgmt.WPA_PSK -> {
                            ToastUtils.showShort("密码错误")
                            findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = true
                            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "立即连接"
                        }
                    }
                }


            }
        }

    }

    /**
     * Holds -1 before any attempt. It is set to KeyMgmt.NONE when a saved configuration is reused
     * and to KeyMgmt.WPA_PSK when the user types a password. It marks how the attempt was made,
     * not the network's actual security type.
     */
    var isNeedPassword = -1//0不需要密码 1需要密码

    override fun initData() {
        // The level is shown with a percent sign, so a level of 75 reads "75%".
        findViewById<TextView>(R.id.tv_wifi_name).text = mSYWfInfo?.getSSID()
        findViewById<TextView>(R.id.tv_wifi_strength).text = "${mSYWfInfo?.getLevel()}%"
        findViewById<TextView>(R.id.tv_wifi_encryption_type).text = mSYWfInfo?.getEncryption()
        if (mSYWfInfo != null && mSYWfInfo!!.isConnected()) {
            //已连接
            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "断开连接"
            findViewById<LinearLayout>(R.id.ll_wifi_ip).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_wifi_speed).visibility = View.VISIBLE
            // Link speed and IP come from the device's current connection in WifiManager, not from
            // mSYWfInfo. This branch runs only when the network is flagged as connected.
            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val maxSpeed = wifiInfo.linkSpeed
            // linkSpeed is in Mbps, so a value of 72 is shown as "72Mbps".
            findViewById<TextView>(R.id.tv_wifi_most_speed).text = "$maxSpeed" + "Mbps"
            // NetworkUtils.intToIp converts the integer address from WifiInfo into text.
            findViewById<TextView>(R.id.tv_wifi_ip).text = NetworkUtils.intToIp(wifiInfo.ipAddress)
        } else {
            //未连接
            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "立即连接"
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_connect_or_disconnect).setOnClickListener {
            // With no network set, the click does nothing and no receiver is registered.
            if (mSYWfInfo == null) {
                return@setOnClickListener
            } else {
                // Registers before choosing a branch, so broadcasts are also caught when the user
                // disconnects through system settings and comes back.
                registerReceiver()
                if (mSYWfInfo!!.isConnected()) {
                    // The app does not disconnect by itself. Confirming the dialog only opens
                    // system Wi-Fi settings, and the DISCONNECTED broadcast then closes this
                    // screen.
                    val disconnectDialog = SYWFDisconnectDialog(this)
                    disconnectDialog.setOnSelectButtonListener(object : SYWFDisconnectDialog.OnSelectButtonListener {
                        override fun sure() {
                            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        }
                    })
                    disconnectDialog.show()
                } else {
                    // Set by an earlier authentication error on a saved configuration. The screen
                    // hands off to settings and closes, since retrying would reuse the same bad
                    // record.
                    if (isClearWifi) {
                        //清除
                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        finish()
                    } else {
                        //系统设置中判断是否已经保存了wifi信息，保存的话直接连接
                        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        // configuredNetworks stores SSIDs quoted, so quotes are stripped before
                        // comparing against the plain SSID in mSYWfInfo.
                        val savedConfigs = wifiManager.configuredNetworks
                        val hasConfig = savedConfigs.any { it.SSID.replace("\"", "") == mSYWfInfo!!.getSSID() }
                        // A saved network is connected without asking for a password. The button
                        // is disabled until the receiver re-enables it on failure or the screen
                        // finishes on success.
                        if (hasConfig) {
                            findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = false
                            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "连接中..."
                            // Setting NONE tells the receiver that an authentication error belongs
                            // to the saved record, which leads to the "clear record" path.
                            isNeedPassword = WifiConfiguration.KeyMgmt.NONE
                            WifiConnector.instance.connect(mSYWfInfo?.getSSID(), mSYWfInfo?.getCapabilities())
                        } else {
                            // Falls back to an empty title when the SSID is null.
                            val connectDialog = SYWFConnectDialog(this, mSYWfInfo?.getSSID()?:"")
                            connectDialog.setOnSelectButtonListener(object : SYWFConnectDialog.OnSelectButtonListener {
                                override fun sure(password: String) {
                                    // Set before connecting, so an authentication error reported
                                    // for this attempt is shown as a wrong password with a retry.
                                    isNeedPassword = WifiConfiguration.KeyMgmt.WPA_PSK
                                    findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = false
                                    findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "连接中..."
                                    // The receiver registered above reports the result of this
                                    // call.
                                    WifiConnector.instance
                                        .connect(mSYWfInfo!!.getSSID(), mSYWfInfo!!.getCapabilities(), password)
                                }
                            })
                            connectDialog.show()
                        }
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only after super.onDestroy, and only if a click registered the receiver
        // earlier.
        unRegisterReceiver()
    }

}
