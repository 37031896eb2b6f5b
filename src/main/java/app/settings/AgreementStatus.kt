/*
 * Stores and reads whether the agreement was accepted, as the boolean key "agreement_status" in
 * the "app_config" SPUtils instance.
 */
package app.settings

import com.cytaria.wifi.functional.util.SPUtils

object AgreementStatus {
    //读取是否已同意协议
    fun getAgreementStatus(): Boolean {
        // Falls back to false when nothing has been saved yet.
        return SPUtils.getInstance("app_config").getBoolean("agreement_status", false)
    }

    //保存是否已同意协议
    fun setAgreementStatus(status: Boolean) {
        SPUtils.getInstance("app_config").put("agreement_status", status)
    }
}
