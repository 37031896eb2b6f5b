/*
 * Shows a result screen after one of six tools finishes and recommends other tools below it. The
 * "from_statu" intent extra chooses the title, status text and highlighted summary. The
 * recommendation order is read from the SPUtils key "finishitemIds" and reordered so the tool just
 * used goes last. It is then shown in a RecyclerView through SYFinishAdapter and written back as a
 * comma-joined string, so each visit changes the order seen next time. Tapping a recommendation
 * starts that tool and closes this screen, while the back key and back icon just close it.
 */
package com.cytaria.wifi.functional.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrevo.base.YSky
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.adapter.SYFinishAdapter
import com.cytaria.wifi.functional.bean.SYFinishBean
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.ui.tool.PhoneCoolingActivitySY
import com.cytaria.wifi.functional.util.SPUtils
import com.cytaria.wifi.functional.util.SYSpanUtils
import com.cytaria.wifi.functional.util.StatusBarUtil
import app.settings.ThresholdConfig
import org.jetbrains.anko.startActivity
import java.util.Random

class SYFinishActivity : SYBaseActivity() {
    /**
     * Created in initView with an empty list; it stays null until then.
     */
    var finishAdapter:SYFinishAdapter?=null
    /**
     * Copied into the entry built with 1 that initView inserts into the list.
     */
    var pos:String?=null
    var random: Random = Random()


    override fun setLayoutId() = R.layout.activity_finish


    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    override fun initData() {
    }

    /**
     * Maps the downloadSpeed reading to a bandwidth figure for screen 6, e.g. 15 gives 100 and 60
     * gives 500; values outside the listed ranges give 0.
     */
    private fun getNet(): Int {
        val speed = ThresholdConfig.getInstance().downloadSpeed
        // Each lower bound is inclusive and each upper bound exclusive, so 10 gives 100, not 50,
        // and 150 gives 0.
        if(speed>0&&speed<10){
            return 50
        }else if(speed>=10&&speed<20){
            return 100
        }else if(speed>=20&&speed<50){
            return 200
        }else if(speed>=50&&speed<100){
            return 500
        }else if(speed>=100&&speed<150){
            return 1000
        }
        return 0
    }


    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Handles the back key for both key-down and key-up events and returns true, so the
        // default back handling never runs.
        if (event.keyCode == KeyEvent.KEYCODE_BACK){
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pads the title bar so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_com_title))
        // A missing extra defaults to 1, the deep clean result. Values outside 1 to 6 match no
        // branch and leave the layout's own texts in place.
        val from_statu = intent.getIntExtra("from_statu", 1)
        when (from_statu) {
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "深度清理"
                findViewById<TextView>(R.id.tv_finish_context).text = "清理完成"
                // The summary is built from appended segments, and the colour call follows the
                // junk-size segment so the number stands out.
                SYSpanUtils.with(findViewById(R.id.tv_style_ok))
                    .append("共清理了")
                    .append(ThresholdConfig.getInstance().junkSize.toString())
                    .setForegroundColor(Color.parseColor("#FFDD56"))
                    .append("GB垃圾")
                    .create()
            }

            2 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机降温"
                findViewById<TextView>(R.id.tv_finish_context).text = "降温完成"
                SYSpanUtils.with(findViewById(R.id.tv_style_ok))
                    .append("当前电池温度")
                    .append(ThresholdConfig.getInstance().cooledTemperature.toString()+"°C")
                    .setForegroundColor(Color.parseColor("#FFDD56"))
                    .create()
            }

            3 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "一键加速"
                findViewById<TextView>(R.id.tv_finish_context).text = "加速完成"
                // Reads the percentage stored under "net_speed" and shows it as "+N%".
                SYSpanUtils.with(findViewById(R.id.tv_style_ok))
                    .append("优化后速度")
                    .append("+"+SPUtils.getInstance().getInt("net_speed").toString()+"%")
                    .setForegroundColor(Color.parseColor("#FFDD56"))
                    .create()
            }

            4 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "一键省电"
                findViewById<TextView>(R.id.tv_finish_context).text = "优化完成"
                SYSpanUtils.with(findViewById(R.id.tv_style_ok))
                    .append("续航时间已延长")
                    .append(ThresholdConfig.getInstance().extendedMinutes.toString())
                    .setForegroundColor(Color.parseColor("#FFDD56"))
                    .append("分钟")
                    .create()
            }

            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "安全测试"
                findViewById<TextView>(R.id.tv_finish_context).text = "检测完成"
                findViewById<TextView>(R.id.tv_style_ok).text = "该网络未发生安全隐患"
            }

            6 -> {
                // Screen 6 turns the status text green and shows the measured speed instead of a
                // completion message.
                findViewById<TextView>(R.id.tv_finish_context).setTextColor(resources.getColor(R.color.bg_green))
                findViewById<TextView>(R.id.tv_common_title).text = "网络测速"
                findViewById<TextView>(R.id.tv_finish_context).text = ThresholdConfig.getInstance().downloadSpeed.toString()+"MB/S"
                // The bandwidth figure comes from getNet, e.g. a speed of 30 reads "相当于200MB带宽".
                findViewById<TextView>(R.id.tv_style_ok).text = "相当于"+getNet()+"MB带宽"
            }
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = linearLayoutManager
        // The adapter starts empty; the list is added after the recommendation order is settled
        // below.
        finishAdapter = SYFinishAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recycle_view).adapter = finishAdapter
        finishAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Every entry added in initView is a SYFinishBean, so the cast holds for this
                // adapter's data.
                val item = adapter.data[position] as SYFinishBean
                when (view.id) {
                    R.id.cl_root->{
                        // Ids 1 to 4 each open their tool and finish this screen, so returning
                        // from the tool does not land here again. Any other id, such as the entry
                        // built with 1, does nothing on tap.
                        when (item.getItemId()) {
                            1 -> {
                                startActivity<DeepCleanActivitySY>()
                                finish()
                            }

                            2 -> {
                                startActivity<PhoneCoolingActivitySY>()
                                finish()
                            }

                            3 -> {
                                startActivity<NowSpeedActivitySY>()
                                finish()
                            }

                            4 -> {
                                startActivity<PowerSaveActivitySY>()
                                finish()
                            }
                        }
                    }
                }
            }

        })
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        //推荐项
        var savedItemIds = SPUtils.getInstance().getString("finishitemIds", ""); //默认为空
        //分割字符串，成为一个字符串数组   数组的长度，就是字符串中元素的个数
        var itemIdsList: MutableList<String> = if (savedItemIds.isNullOrEmpty()) mutableListOf() else savedItemIds.split(",") as MutableList<String>
        // Holds the entries handed to the adapter, which can include one more than itemIdsList.
        val mList = mutableListOf<SYFinishBean>()
        // A stored list shorter than four is replaced by the default 1–4, then the screen just
        // opened moves to the end. For example, from_statu 2 on the default gives "1,3,4,2", while
        // 5 or 6 keep the order.
        if (itemIdsList.size < 4) {
            itemIdsList = mutableListOf("1", "2", "3", "4")
        }
        // Ids 5 and 6 are never in the list, so those screens leave the order unchanged.
        if(itemIdsList.contains("$from_statu")){
            itemIdsList.remove("$from_statu") //把已经打开的移到最后面
            itemIdsList.add("$from_statu")
        }
        for (index in itemIdsList.indices) {
            // Each stored id becomes an entry constructed with 2 and tagged with that item id.
            SYFinishBean(2).apply { setItemId(itemIdsList[index].toInt()) }.let { mList.add(it) }
        }
        // When both YSky checks pass, an entry built with 1 goes in at index 1, right after the
        // first recommendation. It is not added to itemIdsList, so it is never saved.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            SYFinishBean(1).apply { this.pos=this@SYFinishActivity.pos }.let { mList.add(1, it) }
        }
        finishAdapter?.addData(mList)

        // Joins the reordered ids with commas, e.g. ["1","3","4","2"] gives "1,3,4,2".
        var itemIds = ""
        for (index in itemIdsList.indices) {
            itemIds = if (itemIds.isEmpty()) {
                itemIds + itemIdsList[index]
            } else {
                itemIds + "," + itemIdsList[index]
            }
        }
        // The next visit to this screen reads this saved order as its starting point.
        SPUtils.getInstance().put("finishitemIds", itemIds)

    }
}
