// Stand-in for the ad SDK's LuckSource: shows no ad and reports it closed at once.
package com.talrevo.luck.na_and_vi

import android.app.Activity
import android.view.ViewGroup
import com.talrevo.luck.listener.YResultCallBack

class LuckSource private constructor(private val callBack: YResultCallBack?) {

    fun load() {
        callBack?.onClose()
    }

    class Builder(activity: Activity, bean: Any?) {
        private var callBack: YResultCallBack? = null

        fun setPreload(preload: Boolean): Builder = this

        fun setViewGroup(viewGroup: ViewGroup): Builder = this

        fun setYResultCallBack(callBack: YResultCallBack): Builder {
            this.callBack = callBack
            return this
        }

        fun builder(): LuckSource = LuckSource(callBack)
    }
}
