// Stand-in for the ad SDK's YSky: shows no ad; a test may switch the two checks on.
package com.talrevo.base

import com.talrevo.base.yok.YOkCallBack

object YSky {
    const val XT_FULLVIDEO = "full_video"
    const val XT_NATIVE = "native"

    var showForTest = false
    var tagAppForTest = false
    val reported = mutableListOf<String>()

    fun getYIsShow(): Boolean = showForTest

    fun isYTagApp(): Boolean = tagAppForTest

    fun findXBeanByPositionId(id: String): Any? = null

    fun decode(s: String): String = s

    fun reqYReportActivity(tag: String) {
        reported.add(tag)
    }

    fun reqYFirstSerConfig(callBack: YOkCallBack, flag: Boolean) {
        callBack.finish()
    }
}
