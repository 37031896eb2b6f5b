/*
 * A CountDownTimer that ends the battery-saving flow for a PowerSaveActivitySY once its time runs
 * out. onTick does nothing; onFinish either loads a full-screen video ad and navigates when the ad
 * closes, or navigates at once. Navigation replaces the activity's intent with one for
 * SYFinishActivity carrying from_statu 4, starts it, and finishes the activity.
 */
package com.cytaria.wifi.functional.ui.main

import android.content.Intent
import android.os.CountDownTimer
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource

internal class PowerSaveCdTimer constructor(
    var activity: PowerSaveActivitySY,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        // A CountDownTimer runs independently of the activity lifecycle, so it checks isFinishing
        // before showing an ad or navigating.
        if (activity.isFinishing) return
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            LuckSource.Builder(activity, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO)))
                .setPreload(true)
                .setYResultCallBack(object : YResultCallBack {
                    override fun onClose() {
                        activity.intent = Intent(activity, SYFinishActivity::class.java)
                        activity.intent.putExtra("from_statu", 4)
                        activity.startActivity(activity.intent)
                        activity.finish()
                    }

                    override fun onSuccess() {
                    }
                }).builder().load()
        } else {
            activity.intent = Intent(activity, SYFinishActivity::class.java)
            activity.intent.putExtra("from_statu", 4)
            activity.startActivity(activity.intent)
            activity.finish()
        }
    }

}
