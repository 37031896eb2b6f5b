/*
 * Shows a phone-cooling screen that animates a temperature falling from the stored original value
 * to a random cooled value, then opens SYFinishActivity with from_statu 2. initView first compares
 * the current time with the cooling_time that initData stores in SPUtils, and skips straight to
 * the finish screen when the stored time is less than five minutes old. The cooled value is
 * written into the ThresholdConfig singleton, where it is shared with other code. When the
 * animation ends, a full-screen video may load first, and the finish screen then opens from its
 * close callback.
 */
package com.cytaria.wifi.functional.ui.tool

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.bean.SYMessageWrap
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.ui.main.SYFinishActivity
import com.cytaria.wifi.functional.util.SPUtils
import com.cytaria.wifi.functional.util.SYArithUtil
import com.cytaria.wifi.functional.util.StatusBarUtil
import com.cytaria.wifi.functional.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import java.util.Date
import org.greenrobot.eventbus.EventBus
import core.common.support.AppManager
import app.settings.ThresholdConfig

class PhoneCoolingActivitySY : SYBaseActivity() {


    /**
     * 倒计时
     */
    val cdTimer: CountDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {


        }

        override fun onFinish() {
            if (isFinishing) {
                return
            }

        }
    }

    /**
     * Returns true for back-key events, so they are consumed and not passed to the superclass;
     * every other key goes through the normal dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    /**
     * Stores the current time in milliseconds as cooling_time, which is the value the five-minute
     * check in initView reads, and posts a "notifi" message on the default EventBus.
     */
    override fun initData() {
        SPUtils.getInstance().put("cooling_time", Date().time)
        EventBus.getDefault().post(SYMessageWrap.getInstance("notifi"))
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "phonecooling")

        //判断是否超过5分钟
        if (Date().time - SPUtils.getInstance().getLong("cooling_time") < 5 * 60 * 1000) {
            // This replaces the activity's own intent property with the new one, then launches the
            // finish screen and closes this activity.
            intent = Intent(
                this,
                SYFinishActivity::class.java
            )
            intent.putExtra("from_statu", 2)
            cdTimer.cancel()
            startActivity(intent)
            finish()
        } else {
            findViewById<ImageView>(R.id.iv_cooling_back).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // Stops the timer, closes this screen, then asks AppManager to finish every
                    // activity it tracks, not only this one.
                    cdTimer.cancel()
                    finish()
                    AppManager.getInstance(this@PhoneCoolingActivitySY).finishAll()
                }
            })
            StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_cooling))

            //随机数字
            val temperature = SYArithUtil.round(21.8 + 5 * Math.random(), 1)
            //原温度拿存放在单例中的数字
            ThresholdConfig.getInstance().cooledTemperature = temperature

            // Counts from originalTemperature down to temperature over 5 s. temperature is 21.8 plus
            // up to 5, rounded to one decimal, so it lies in 21.8–26.8; a random value of 0.5 gives 24.3.
            findViewById<NumberAnimTextView>(R.id.ntv_tem).setDuration(5000)
            // Both the start and end values are passed as strings; "" + temperature turns the
            // rounded Double into its text form.
            findViewById<NumberAnimTextView>(R.id.ntv_tem).setNumber(ThresholdConfig.getInstance().originalTemperature.toString(),"" + temperature)
            findViewById<NumberAnimTextView>(R.id.ntv_tem).setPostfixString("℃")

            // Runs once the five-second count ends and decides how the user reaches the finish
            // screen; the isFinishing check stops navigation if the activity is already closing.
            findViewById<NumberAnimTextView>(R.id.ntv_tem).setOnEndLisenter(object :
                NumberAnimTextView.OnEndListener {
                override fun onEndListener() {
                    if (isFinishing) {
                        return
                    }

                    // The video is built only when both YSky checks return true. Navigation then
                    // waits for onClose, and onSuccess does nothing on its own.
                    if (YSky.getYIsShow() && YSky.isYTagApp()) {
                        LuckSource.Builder(
                            this@PhoneCoolingActivitySY,
                            YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                        ).setPreload(true)
                            .setYResultCallBack(object : YResultCallBack {
                                override fun onSuccess() {

                                }

                                override fun onClose() {
                                    intent = Intent(
                                        this@PhoneCoolingActivitySY,
                                        SYFinishActivity::class.java
                                    )
                                    intent.putExtra("from_statu", 2)
                                    startActivity(intent)
                                    finish()
                                }
                            }).builder().load()
                    } else {
                        // Without the video, the finish screen opens immediately with the same
                        // from_statu value of 2.
                        intent = Intent(
                            this@PhoneCoolingActivitySY,
                            SYFinishActivity::class.java
                        )
                        intent.putExtra("from_statu", 2)
                        startActivity(intent)
                        finish()
                    }

                }
            })
        }
    }




    override fun onBackPressed() {
        // The superclass call runs first; afterwards the timer is cancelled and all activities
        // tracked by AppManager are closed.
        super.onBackPressed()
        cdTimer.cancel()
        finish()
        AppManager.getInstance(this).finishAll()
    }


    override fun onPause() {
        super.onPause()
        // Posts "show" on every pause, including the pause caused by leaving for the finish
        // screen.
        EventBus.getDefault().post(SYMessageWrap.getInstance("show"))
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_phone_cooling
    }


}
