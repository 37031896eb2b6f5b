/*
 * Entry screen that requires agreement to the terms before anything else, then asks once for fine
 * location and opens MainActivity. Agreement is stored through AgreementStatus, and the one-time
 * ask uses the permission key in SYMmkvUtil.
 */
package com.cytaria.wifi.functional.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.ui.MainActivity
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.util.SYMmkvUtil

import app.settings.AgreementStatus

class SplashActivityZs : SYBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        if (AgreementStatus.getAgreementStatus()) {
            goOn()
            return
        }
        //用户协议弹窗
        AlertDialog.Builder(this)
            .setTitle("用户协议与隐私政策")
            .setMessage("请您阅读并同意《用户协议》和《隐私政策》后再使用本应用。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                AgreementStatus.setAgreementStatus(true)
                // The agreement is saved before goOn, so later launches skip the dialog.
                goOn()
            }
            .setNegativeButton("不同意") { _, _ -> finish() }
            .show()
    }

    private fun goOn() {
        // The location permission is asked once; MineActivitySY resets the flag with the agreement.
        if (SYMmkvUtil.getInt("permission") == 0) {
            // The flag is written before the request, so the permission counts as asked even if
            // the app dies during the prompt.
            SYMmkvUtil.set("permission", 1)
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100)
        } else {
            startMain()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // MainActivity opens whatever the user chose; requestCode and grantResults are not
        // checked.
        startMain()
    }

    private fun startMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack.
        finish()
    }
}
