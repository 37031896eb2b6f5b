/*
 * Runs the deep-clean screen: it counts a junk figure down to zero, then opens SYFinishActivity
 * with from_statu 1, sometimes showing a full-screen video ad first. A deepscan_time timestamp
 * kept in SPUtils links launches: initData writes it, and initView reads it to skip the whole
 * animation when the last run was under five minutes ago. Every exit path starts SYFinishActivity
 * and finishes this activity, and the back key is swallowed so the user cannot leave
 * mid-animation.
 */
package com.cytaria.wifi.functional.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.util.SPUtils
import com.cytaria.wifi.functional.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import app.settings.ThresholdConfig
import kotlinx.android.synthetic.main.activity_deep_clean.*
import java.util.Date

class DeepCleanActivitySY : SYBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_deep_clean
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "deepclear")
        // Skip straight to the result page if a deep scan ran within the last five minutes
        if (Date().time - SPUtils.getInstance().getLong("deepscan_time") < 1000 * 60 * 5) {
            // The window is 1000 * 60 * 5 = 300000 ms, so a scan stored 120000 ms ago gives 120000
            // < 300000 and this branch runs.
            val intent = Intent(this@DeepCleanActivitySY, SYFinishActivity::class.java)
            intent.putExtra("from_statu", 1)
            startActivity(intent)
            finish()
        }
        natv.setDuration(3000)
        // The branch above has no else, so execution continues past its finish() call; this
        // isFinishing check keeps the animation and its ad from starting on a screen that is
        // already closing.
        if (!isFinishing) {
            // Animates from ThresholdConfig's junkSize to "0" over the 3000 ms set above,
            // with a GB suffix.
            natv.setNumberString(
                "${ThresholdConfig.getInstance().junkSize}",
                "0"
            )
            natv.setPostfixString("GB")
            natv.setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
                override fun onEndListener() {
                    // The end callback fires after the 3000 ms animation, by which time the
                    // activity may already be finishing, so navigation is skipped in that case.
                    if (isFinishing) return
                    // The ad path needs both YSky checks to be true; otherwise the else branch
                    // navigates at once.
                    if (YSky.getYIsShow() && YSky.isYTagApp()) {
                        LuckSource.Builder(this@DeepCleanActivitySY, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO)))
                                .setPreload(true)
                                .setYResultCallBack(object : YResultCallBack {
                                    // Navigation waits for the ad's close callback; onSuccess is
                                    // empty, so a loaded ad alone does not leave this screen.
                                    override fun onClose() {
                                        // Assigns the activity's own intent property, replacing
                                        // the intent it was launched with, rather than a local
                                        // variable.
                                        intent = Intent(this@DeepCleanActivitySY, SYFinishActivity::class.java)
                                        intent.putExtra("from_statu", 1)
                                        startActivity(intent)
                                        finish()
                                    }

                                    override fun onSuccess() {
                                    }
                                }).builder().load()
                    } else {
                        val intent = Intent(this@DeepCleanActivitySY, SYFinishActivity::class.java)
                        intent.putExtra("from_statu", 1)
                        startActivity(intent)
                        finish()
                    }
                }

            })
        }
    }

    /**
     * Consumes every back key event, both down and up, so the back button never closes this
     * screen.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun initData() {
        SPUtils.getInstance().put("deepscan_time", Date().time)
    }
}
