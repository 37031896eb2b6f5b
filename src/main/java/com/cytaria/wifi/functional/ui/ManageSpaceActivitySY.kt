/*
 * Supplies only its layout resource to SYBaseActivity; its view and data setup hooks are left
 * empty.
 */
package com.cytaria.wifi.functional.ui

import android.os.Bundle

import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.ui.base.SYBaseActivity

/**
 * @description 存储空间
 */
class ManageSpaceActivitySY : SYBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_manage_space
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }
}
