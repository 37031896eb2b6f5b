/*
 * Base confirm dialog that inflates dialog_confirm in its constructor and shows the given message.
 * Subclasses supply onSure.
 */
package com.cytaria.wifi.functional.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.cytaria.wifi.functional.R

/**
 * 确认弹框：提示文字加取消/确定两个按钮，确定时先关闭再回调 onSure
 */
abstract class SYConfirmDialogSY(context: Context, message: String) : Dialog(context) {

    init {
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_message).text = message
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            onSure()
        }
    }

    abstract fun onSure()
}
