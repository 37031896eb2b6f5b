/*
 * Fragment base that defers creating its view model until the fragment is first visible, then
 * starts observers before the base handling runs.
 */
package com.cytaria.wifi.functional.ui.base

import com.cytaria.wifi.functional.viewmodel.base.SYBaseViewModel

abstract class SYBaseVMFragment<VM : SYBaseViewModel> : SYBaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onFragmentFirstVisible() {
        // Assigned before startObserve so observers can use mViewModel.
        mViewModel = initVM()
        startObserve()
        super.onFragmentFirstVisible()
    }
}
