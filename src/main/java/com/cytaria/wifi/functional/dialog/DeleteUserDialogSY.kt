/*
 * Confirm dialog for withdrawing the agreement. Sure dismisses it, then calls onClickSure on the
 * listener if one was set.
 */
package com.cytaria.wifi.functional.dialog

import android.content.Context

/**
 * 撤销协议弹框
 */
class DeleteUserDialogSY(context: Context) : SYConfirmDialogSY(context, "撤销协议后将退出应用，是否继续？") {

    private var listen: OnClickListen? = null

    interface OnClickListen {
        fun onClickSure()
    }

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onSure() {
        listen?.onClickSure()
    }
}
