/*
 * Shows a timed scan animation, then opens SYFinishActivity with from_statu 5. If the time stored
 * under "safe_speed_time" is under five minutes old, it goes there at once. Otherwise a 3000 ms
 * countdown leads there, via a LuckSource when both YSky checks pass.
 */
package com.cytaria.wifi.functional.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.util.SPUtils
import com.cytaria.wifi.functional.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_safe_speed_sy.*
import java.util.Date

class SafeSpeedActivitySY : SYBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_safe_speed_sy
    }

    override fun initData() {
        // Stores the current epoch millis that initView's five-minute check compares against.
        SPUtils.getInstance().put("safe_speed_time", Date().time)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "aqtest")
        // A scan within the last five minutes goes straight to the result screen
        if (Date().time - SPUtils.getInstance().getLong("safe_speed_time") < 300000) {
            // Replaces the activity's own intent, as both onFinish paths also do.
            intent = Intent(this, SYFinishActivity::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            cdTimer.cancel()
            finish()
        } else {
            cdTimer.start()
            // The 2800 ms count ends about 200 ms before the 3000 ms countdown, so the scanning
            // text shows only briefly.
            tv_per.setDuration(2800)
            tv_per.setNumber("0", "100")
            tv_per.setPostfixString("%")
            tv_per.setOnEndLisenter {
                if (this.isFinishing) {
                    return@setOnEndLisenter
                }
                tv_per.visibility = View.INVISIBLE
                // The text reads "Scanning installed apps…".
                tv_battery_text2.text = "正在扫描已安装的应用…"
            }
        }
    }

    // The back key is swallowed while the scan runs
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true else super.dispatchKeyEvent(event)
    }

    val cdTimer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            // The countdown is not tied to the activity's lifecycle, so it must not open another
            // result screen once the activity is finishing.
            if (this@SafeSpeedActivitySY.isFinishing) {
                return
            }
            // In this branch, the move waits for the LuckSource's onClose, and onSuccess does
            // nothing.
            if (YSky.getYIsShow() && YSky.isYTagApp()) LuckSource.Builder(
                this@SafeSpeedActivitySY,
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
            )
                .setPreload(true).setYResultCallBack(object : YResultCallBack {
                    override fun onClose() {
                        intent = Intent(this@SafeSpeedActivitySY, SYFinishActivity::class.java)
                        intent.putExtra("from_statu", 5)
                        startActivity(intent)
                        finish()
                    }

                    override fun onSuccess() {}
                }).builder().load() else {
                intent = Intent(this@SafeSpeedActivitySY, SYFinishActivity::class.java)
                intent.putExtra("from_statu", 5)
                startActivity(intent)
                finish()
            }
        }

        override fun onTick(millisUntilFinished: Long) {}

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Cancelling stops onFinish from opening the result screen after the user has left.
        cdTimer.cancel()
        finish()
    }

}
