/*
 * Runs the battery-saving screen in two timed stages. First, a percentage counter goes from 0 to
 * 100% over 3000 ms. Then a PowerSaveCdTimer waits another 3000 ms, and its onFinish opens
 * SYFinishActivity with from_statu 4. The timer is created together with this activity and holds a
 * reference to it, but it starts only from the counter's end callback, which also swaps the status
 * text and the animation. A battery_time timestamp written by initData lets initView skip to the
 * result page within five minutes, and the back key is swallowed.
 */
package com.cytaria.wifi.functional.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.bean.SYMessageWrap
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.util.SPUtils
import com.cytaria.wifi.functional.util.StatusBarUtil
import com.cytaria.wifi.functional.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_power_save.*
import org.greenrobot.eventbus.EventBus
import java.util.Date

class PowerSaveActivitySY : SYBaseActivity() {


    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    /**
     * Runs 3000 ms in total with a 1000 ms tick interval; onTick is empty, so only onFinish has
     * any effect.
     */
    private val cdTimer = PowerSaveCdTimer(this@PowerSaveActivitySY, 3000, 1000)

    override fun setLayoutId(): Int {
        return R.layout.activity_power_save
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "battery")
        // Skip straight to the result page if battery saving ran within the last five minutes
        if (Date().time - SPUtils.getInstance().getLong("battery_time") < 1000 * 60 * 5) {
            intent = Intent(this@PowerSaveActivitySY, SYFinishActivity::class.java)
            intent.putExtra("from_statu", 4)
            startActivity(intent)
            cdTimer.cancel()
            finish()
        } else {
            iv_battery_back.setOnClickListener(PowerSaveClickListener)
            StatusBarUtil.setPaddingSmart(this@PowerSaveActivitySY, rl_battery)
            iv_battery_opt.setAnimation("cqsdsm.json")
            iv_battery_opt.playAnimation()

            // With the values set below, the counter shows 0% rising to 100% across these 3000 ms.
            tv_per.setDuration(3000)
            tv_per.setNumberString("0", "100")
            tv_per.setPostfixString("%")
            tv_per.setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
                override fun onEndListener() {
                    if (isFinishing) return
                    // Starting the timer here chains the two stages, so the result page appears no
                    // sooner than about 6000 ms after launch: 3000 ms of counting plus 3000 ms of
                    // countdown.
                    cdTimer.start()
                    tv_per.visibility = View.INVISIBLE
                    tv_battery_text2.text = "正在处理耗电应用…"
                    // Switches to a second animation asset to mark the processing stage, matching
                    // the status text set just above.
                    iv_battery_opt.setAnimation("cqsdql.json")
                    iv_battery_opt.playAnimation()
                }

            })

        }

    }

    override fun initData() {
        SPUtils.getInstance().put("battery_time", Date().time)
        // Besides recording the run time, posts a notifi event on the default EventBus.
        EventBus.getDefault().post(SYMessageWrap.getInstance("notifi"))
    }
}
