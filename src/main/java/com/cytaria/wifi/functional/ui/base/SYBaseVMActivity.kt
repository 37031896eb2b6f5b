/*
 * Base activity that creates its ViewModel through initVM and registers observers in startObserve
 * before the base initialisation runs.
 */
package com.cytaria.wifi.functional.ui.base

import android.os.Bundle
import com.cytaria.wifi.functional.viewmodel.base.SYBaseViewModel

abstract class SYBaseVMActivity<VM : SYBaseViewModel> : SYBaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        // The ViewModel is created and observed before initView/initData run.
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
