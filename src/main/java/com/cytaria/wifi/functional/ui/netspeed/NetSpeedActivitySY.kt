/*
 * Runs a network speed test screen unless a test finished within the last five minutes, in which
 * case it goes straight to SYFinishActivity. For a fresh test it seeds the three animated labels,
 * starts the SpeedViewModel and reacts to its SpeedEvent stream by event type. Type 3 and type 5
 * events update labels, the gauge and SpeedInfo. Type 6 ends the run: after 500 ms it stores the
 * finish time and opens SYFinishActivity, either directly or only after a LuckSource closes. The
 * handler is cleared in onDestroy, so a pending finish step never runs after the activity is gone.
 */
package com.cytaria.wifi.functional.ui.netspeed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.settings.ThresholdConfig
import app.core.net.speed.test.SizeUtils
import app.core.net.speed.test.SpeedEvent
import app.core.net.speed.test.model.SpeedInfo
import app.core.net.speed.test.viewmodel.SpeedViewModel
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.ui.main.SYFinishActivity
import com.cytaria.wifi.functional.util.SPUtils
import com.cytaria.wifi.functional.view.NumberAnimTextView
import com.cytaria.wifi.functional.view.SpeedTestView
import com.umeng.analytics.MobclickAgent
import java.util.Date

class NetSpeedActivitySY : SYBaseActivity() {

    private lateinit var mSYSpeedInfo: SpeedInfo//速度信息model
    private lateinit var mSYSpeedViewModel: SpeedViewModel
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * activity; the only work posted is the delayed finish step.
     */
    val handler = Handler()

    override fun initData() {

    }

    /**
     * Swallowing the back key on every action (down and up) means the user cannot leave with back
     * while the test runs; the screen closes only through the finish paths below.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "nettest")
        // Elapsed milliseconds since net_time was last saved; for example, a test saved 120000 ms
        // ago is under the 300000 ms limit, so this run skips the test.
        val time = Date().time - SPUtils.getInstance().getLong("net_time")
        if (time < 5 * 60 * 1000) {//判断上次执行时间在5分钟以内则跳转结果页
            //已测过
            var intent = Intent(this, SYFinishActivity::class.java)
            intent.putExtra("from_statu", 6)
            startActivity(intent)
            finish()
        } else {
            // Each label animates between the given strings over 2000 ms until real event values
            // overwrite its text.
            findViewById<NumberAnimTextView>(R.id.tv_nds).setRange("10", "20")
            findViewById<NumberAnimTextView>(R.id.tv_nds).duration = 2000
            //测试前修改上传网速文本
            findViewById<NumberAnimTextView>(R.id.tv_up_speed).setRange("0.01", "5.00")
            findViewById<NumberAnimTextView>(R.id.tv_up_speed).duration = 2000
            //测试前修改下载网速文本
            findViewById<NumberAnimTextView>(R.id.tv_down_speed).setRange("100", "150")
            findViewById<NumberAnimTextView>(R.id.tv_down_speed).duration = 2000
            //开始网络测试

            mSYSpeedViewModel = ViewModelProviders.of(this).get(SpeedViewModel::class.java)
            // The test is started before the observer is attached; LiveData still hands the newest
            // value to a new observer, and mSYSpeedInfo must be set before any callback reads it.
            mSYSpeedViewModel.startTest()
            mSYSpeedInfo = SpeedInfo()

            // Observing with this activity as owner delivers events only while it is at least
            // started and removes the observer on destroy.
            mSYSpeedViewModel.speedEvent.observe(this, Observer<SpeedEvent?> { event ->
                if (event == null)
                    return@Observer
                val type: Int = event.type
                val data: Int = event.data
                when (type) {
                    // A positive value is shown as an integer; zero or less shows "0.00" and
                    // stores -1 in SpeedInfo.value.
                    3 -> {
                        if (data > 0) {
                            findViewById<NumberAnimTextView>(R.id.tv_nds).text = "${data}"
                            mSYSpeedInfo.value = data
                        } else {
                            findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0.00"
                            mSYSpeedInfo.value = -1
                        }
                    }
                    5 -> {//下载网速
                        // The raw value is formatted once and the same text feeds tv_speed,
                        // tv_up_speed and the float stored in ThresholdConfig, while the gauge
                        // receives the unformatted value.
                        val speedInfo = SizeUtils.formatKbSize(data.toLong())
                        findViewById<TextView>(R.id.tv_speed).text =
                                SizeUtils.formatDouble(speedInfo.value)
                        findViewById<NumberAnimTextView>(R.id.tv_up_speed).text =
                            "${SizeUtils.formatDouble(speedInfo.value)}"
                        findViewById<SpeedTestView>(R.id.speedTestView).setCreditValue(
                            data
                        )
                        // Keeps the highest raw value seen across all type 5 events.
                        if (data > mSYSpeedInfo.maxValue) {
                            mSYSpeedInfo.maxValue = data//记录最大速度
                        }
                        ThresholdConfig.getInstance()
                            .setDownloadSpeed(SizeUtils.formatDouble(speedInfo.value).toFloat())
                    }
                    6 -> {//算网速得分
                        // Math.random() is in [0, 1), so rand is in [100, 200) and the label shows
                        // 100 to 199; it does not come from the event data.
                        val rand = Math.random() * 100 + 100
                        findViewById<NumberAnimTextView>(R.id.tv_down_speed).text =
                            rand.toInt().toString() + ""
                        mSYSpeedInfo.credit = data

                        // Saving net_time here is what lets the five-minute check above skip the
                        // next test; the isFinishing guard stops a second navigation if the
                        // activity is already closing.
                        handler.postDelayed({
                            if (isFinishing) {
                                return@postDelayed
                            }
                            SPUtils.getInstance().put("net_time", Date().time)
                            // Both branches open SYFinishActivity with from_statu 6; in this
                            // branch that happens only from onClose, and onSuccess does nothing.
                            if (YSky.getYIsShow() && YSky.isYTagApp()) {
                                LuckSource.Builder(
                                    this,
                                    YSky.findXBeanByPositionId(
                                        YSky.decode(
                                            YSky.XT_FULLVIDEO
                                        )
                                    )
                                )
                                    .setPreload(true)
                                    .setYResultCallBack(object : YResultCallBack {
                                        override fun onClose() {
                                            // Assigns the activity's own intent property rather
                                            // than a local, then starts that intent.
                                            intent =
                                                Intent(
                                                    this@NetSpeedActivitySY,
                                                    SYFinishActivity::class.java
                                                )
                                            intent.putExtra("from_statu", 6)
                                            startActivity(intent)
                                            finish()
                                        }

                                        override fun onSuccess() {

                                        }
                                    })
                                    .builder()
                                    .load()
                            } else {
                                var intent =
                                    Intent(
                                        this@NetSpeedActivitySY,
                                        SYFinishActivity::class.java
                                    )
                                intent.putExtra("from_statu", 6)
                                startActivity(intent)
                                finish()
                            }
                        }, 500)
                    }
                }
            })
            // Loaded into fl_container alongside the test, independent of its events, and only
            // when both YSky checks return true.
            if (YSky.getYIsShow() && YSky.isYTagApp()) {
                LuckSource.Builder(
                    this,
                    YSky.findXBeanByPositionId(
                        YSky.decode(
                            YSky.XT_NATIVE
                        )
                    )
                )
                    .setViewGroup(findViewById<FrameLayout>(R.id.fl_container))
                    .setPreload(true)
                    .builder()
                    .load()
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending runnable and message, including the 500 ms finish
        // step.
        handler.removeCallbacksAndMessages(null)

    }
}
