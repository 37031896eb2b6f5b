/*
 * Update prompt that shows the version title and notes and sends downloadUrl to a viewing app when
 * update is tapped. The dialog stays open after that tap.
 */
package com.cytaria.wifi.functional.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.TextView
import com.cytaria.wifi.functional.R

/**
 * 版本更新弹框，强制更新时不可关闭
 */
class SYUpdateDialog(
    context: Context,
    versionId: String,
    versionBody: String,
    downloadUrl: String,
    mustUpdate: Boolean
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_update)
        findViewById<TextView>(R.id.tv_version_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            // Opens the download link in the browser.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        // A forced update hides cancel and blocks back presses and outside touches, which leaves
        // the update button as the only control.
        if (mustUpdate) {
            tvCancel.visibility = View.GONE
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        } else {
            tvCancel.setOnClickListener { dismiss() }
        }
    }
}
