/*
 * Confirm dialog for account deletion. Type 0 asks the first time and any other type asks for
 * final confirmation. Sure dismisses the dialog, then calls the listener.
 */
package com.cytaria.wifi.functional.dialog

import android.content.Context

/**
 * 注销账号弹框，type 0 为首次询问，type 1 为再次确认
 */
class DeleteDialogSY(context: Context, type: Int) : SYConfirmDialogSY(
    context,
    if (type == 0) "注销账号后将清除您的数据，是否继续？" else "确认注销？此操作不可恢复"
) {

    private var listen: OnClickListen? = null

    interface OnClickListen {
        fun onClickAgree()
    }

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onSure() {
        listen?.onClickAgree()
    }
}
