// Stand-in for the ad SDK's YOkCallBack: the config-request callback.
package com.talrevo.base.yok

abstract class YOkCallBack {
    abstract fun finish()
}
