// Stand-in for the ad SDK's YIActivityUtil: a plain stack of the open activities.
package com.talrevo.base.yuts

import android.app.Activity

class YIActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    fun popAllActivity() {
        val all = activities.toList()
        activities.clear()
        all.forEach { it.finish() }
    }

    fun getActivity(cls: Class<*>): Activity? = activities.lastOrNull { it.javaClass == cls }

    companion object {
        private val single = YIActivityUtil()

        @JvmStatic
        fun getInstance(): YIActivityUtil = single
    }
}
