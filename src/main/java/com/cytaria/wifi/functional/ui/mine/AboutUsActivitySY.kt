/*
 * Shows an about screen with a title and the app's version name, closed by the back icon.
 */
package com.cytaria.wifi.functional.ui.mine

import android.os.Bundle
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.util.SYAppUtils
import com.cytaria.wifi.functional.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_about_us_sy.*

class AboutUsActivitySY:SYBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_about_us_sy
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this)
        // The title reads "About us".
        tv_title.text = "关于我们"
        // A version name of 1.2.0 shows as V1.2.0.
        tv_version.text = "V${SYAppUtils.getAppVersionName()}"
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener {
            finish()
        }
    }
}
