/*
 * Confirm dialog saying that disconnecting goes through system settings. Sure dismisses it, then
 * calls the listener's sure if one was set.
 */
package com.cytaria.wifi.functional.dialog

import android.content.Context

class SYWFDisconnectDialog(context: Context) : SYConfirmDialogSY(context, "断开连接需前往系统设置") {

    interface OnSelectButtonListener {
        fun sure()
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onSure() {
        listener?.sure()
    }
}
