/*
 * Lists nearby WiFi networks from the system scan results, one row per SSID, and opens a detail
 * screen when a row is tapped. Every onResume and every change reported through connectListener
 * runs refresh. refresh requests a new scan, rebuilds wifiList and redraws the RecyclerView. The
 * adapter reads wifiList directly, so each change to it needs a notify call.
 */
package com.cytaria.wifi.functional.ui.main

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.ui.base.SYBaseFragment
import com.cytaria.wifi.functional.ui.mine.MineActivitySY
import com.cytaria.wifi.functional.wificore.SYWfInfo

import app.wifi.connect.ConnectChangeListener
import app.wifi.connect.NetworkUtils

class WfFragmentSY : SYBaseFragment() {

    /**
     * Backing list of WifiAdapter, replaced whole on each refresh.
     */
    private val wifiList = ArrayList<SYWfInfo>()
    private lateinit var tvEmpty: TextView
    private lateinit var rvWifi: RecyclerView

    //连接状态变化后刷新列表
    private val connectListener = object : ConnectChangeListener {
        // The state string is ignored; any change rebuilds the list.
        override fun connectChange(state: String) {
            refresh()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_wifi
    }

    override fun initView(view: View) {
        view.findViewById<View>(R.id.iv_setting).setOnClickListener {
            startActivity(Intent(requireActivity(), MineActivitySY::class.java))
        }
        tvEmpty = view.findViewById(R.id.tv_wifi_empty)
        rvWifi = view.findViewById(R.id.rv_wifi)
        rvWifi.layoutManager = LinearLayoutManager(requireContext())
        rvWifi.adapter = WifiAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Runs after super, so on the first resume onFragmentFirstVisible has already fired.
        refresh()
    }

    private fun refresh() {
        val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // startScan only requests a scan; scanResults below still holds the last finished one.
        wifiManager.startScan()
        // The system wraps the SSID in quotes, and they are stripped here to match
        // ScanResult.SSID.
        val current = NetworkUtils.currentSsid().replace("\"", "")
        // One row per SSID with its strongest signal, the connected one first.
        val list = wifiManager.scanResults.orEmpty()
            .filter { !TextUtils.isEmpty(it.SSID) }
            .sortedByDescending { it.level }
            .distinctBy { it.SSID }
            .map { SYWfInfo(it, it.SSID == current) }
            .sortedByDescending { it.isConnected() }
        // Example: results A at -70, B at -50 and A at -40, with A connected, give A(-40) then
        // B(-50). Sorting by level first puts each SSID's strongest entry ahead, so distinctBy
        // keeps it.
        wifiList.clear()
        wifiList.addAll(list)
        // A full notify is used because rows can move or vanish between scans.
        rvWifi.adapter?.notifyDataSetChanged()
        tvEmpty.visibility = if (wifiList.isEmpty()) View.VISIBLE else View.GONE
    }

    inner class WifiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wifi, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val info = wifiList[position]
            holder.itemView.findViewById<TextView>(R.id.tv_item_ssid).text = info.getSSID()
            holder.itemView.findViewById<TextView>(R.id.tv_item_level).text = "${info.getLevel()}%"
            // Holders are recycled, so the state text is cleared for networks that are not
            // connected.
            holder.itemView.findViewById<TextView>(R.id.tv_item_state).text = if (info.isConnected()) "已连接" else ""
            // info is captured at bind time, so a tap opens the network shown in that row.
            holder.itemView.setOnClickListener {
                // The detail screen receives connectListener so it can make this list refresh.
                WfDetailActivitySY.actionStart(requireActivity(), info, connectListener)
            }
        }

        override fun getItemCount(): Int = wifiList.size
    }
}
