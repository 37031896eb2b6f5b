// Stand-in for the ad SDK's YResultCallBack: what an ad reports back.
package com.talrevo.luck.listener

interface YResultCallBack {
    fun onClose()

    fun onSuccess()
}
