/*
 * On each JPush wake callback, runs the base handling, then calls YSky.reqYReportActivity with
 * "1".
 */
package com.cytaria.wifi.functional.rec

import cn.jpush.android.service.WakedResultReceiver

import com.talrevo.base.YSky

class SYMyWakedResultReceiver : WakedResultReceiver() {

    override fun onWake(wakeType: Int) {
        super.onWake(wakeType)
        YSky.reqYReportActivity("1")

    }

}
