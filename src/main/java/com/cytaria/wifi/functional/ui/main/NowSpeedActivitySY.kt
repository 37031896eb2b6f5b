/*
 * Runs the network speed-up screen: when an animation on iv_phone_speed completes, it posts an
 * update_net_speed event on EventBus and opens SYFinishActivity with from_statu 3. A speed_time
 * timestamp in SPUtils, written by initData, lets initView jump straight to the result page when
 * the last run was under five minutes ago. Otherwise initView stores a fresh random net_speed
 * value and attaches the completion listener. The isGuide extra decides whether a full-screen
 * video ad may appear before leaving, and the back key is swallowed throughout.
 */
package com.cytaria.wifi.functional.ui.main

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.bean.SYMessageWrap
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.util.SPUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_phone_speed_up.*
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.Random

class NowSpeedActivitySY : SYBaseActivity() {

    /**
     * Read from the isGuide extra; when true, the ad step is skipped and the result page opens
     * right after the animation.
     */
    var isGuide = false

    override fun setLayoutId(): Int {
        return R.layout.activity_phone_speed_up
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "netspeed")
        if (intent != null) {
            isGuide = intent.getBooleanExtra("isGuide", false)
        }
        // Skip straight to the result page if a speed test ran within the last five minutes
        if (Date().time - SPUtils.getInstance().getLong("speed_time") < 1000 * 60 * 5) {
            // Overwrites the activity's intent property, so the isGuide value read above is no
            // longer reachable through intent after this point.
            intent = Intent(this@NowSpeedActivitySY, SYFinishActivity::class.java)
            intent.putExtra("from_statu", 3)
            startActivity(intent)
            finish()
        } else {
            // nextInt(10) yields 0 to 9, so the stored value ranges from 15 to 24; for example, 7
            // + 15 = 22. It is stored before the animation ends and before the update_net_speed
            // event is posted.
            SPUtils.getInstance().put("net_speed", Random().nextInt(10) + 15)
            iv_phone_speed.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // The update listener runs on every animation frame; only the frame whose
                    // animatedFraction is exactly 1f acts, and that frame serves as the
                    // end-of-animation signal.
                    if (animation.animatedFraction == 1f) {
                        if (isFinishing) return
                        // Posted on every completion path, whether or not an ad follows, and
                        // before navigation starts.
                        EventBus.getDefault().post(SYMessageWrap.getInstance("update_net_speed"))
                        if (!isGuide) {
                            if (YSky.getYIsShow() && YSky.isYTagApp()) {
                                LuckSource.Builder(this@NowSpeedActivitySY, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO)))
                                        .setPreload(true)
                                        .setYResultCallBack(object : YResultCallBack {
                                            // Navigation waits for the ad's close callback;
                                            // onSuccess does nothing, so the screen stays until
                                            // the ad closes.
                                            override fun onClose() {
                                                intent = Intent(this@NowSpeedActivitySY, SYFinishActivity::class.java)
                                                intent.putExtra("from_statu", 3)
                                                startActivity(intent)
                                                finish()
                                            }

                                            override fun onSuccess() {
                                            }
                                        }).builder().load()
                            } else {
                                intent = Intent(this@NowSpeedActivitySY, SYFinishActivity::class.java)
                                intent.putExtra("from_statu", 3)
                                startActivity(intent)
                                finish()
                            }

                        } else {
                            intent = Intent(this@NowSpeedActivitySY, SYFinishActivity::class.java)
                            intent.putExtra("from_statu", 3)
                            startActivity(intent)
                            finish()
                        }
                    }
                }

            })

        }
    }

    /**
     * Back presses are consumed so the animation and the ad flow cannot be interrupted.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun initData() {
        SPUtils.getInstance().put("speed_time", Date().time)
    }
}
