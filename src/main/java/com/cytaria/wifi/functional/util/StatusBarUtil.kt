package com.cytaria.wifi.functional.util

import android.app.Activity
import android.view.View
import statusbar.lib.core.StatusBarStyle

object StatusBarUtil {

    /**
     * Moves the view's content below the status bar; a fixed height grows by the same amount.
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += height
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    //状态栏黑色图标
    fun darkMode(activity: Activity) {
        StatusBarStyle.with(activity).darkFont(true).apply()
    }
}
