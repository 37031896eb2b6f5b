/*
 * Password prompt for one SSID. Its views are built in onCreate, so they exist only after the
 * dialog is first shown. Sure rejects an empty password with a toast and keeps the dialog open;
 * otherwise it hands the text to the listener and dismisses.
 */
package com.cytaria.wifi.functional.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.util.ToastUtils

class SYWFConnectDialog(context: Context, private val ssid: String) : Dialog(context) {

    interface OnSelectButtonListener {
        fun sure(password: String)
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature comes before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wifi_connect)
        findViewById<TextView>(R.id.tv_ssid).text = ssid
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            // Only empty text is rejected; a password of spaces passes unchanged.
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort("请输入密码")
                return@setOnClickListener
            }
            listener?.sure(password)
            dismiss()
        }
    }
}
