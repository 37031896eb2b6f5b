/*
 * Base fragment that inflates the layout from setLayoutId and passes the created view to initView.
 * It calls onFragmentFirstVisible on the first onResume only.
 */
package com.cytaria.wifi.functional.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class SYBaseFragment : Fragment() {

    /**
     * Kept per instance: later resumes leave it false, and a new instance starts true.
     */
    private var isFirstVisible = true

    /**
     * 初始化布局
     */
    abstract fun setLayoutId(): Int

    /**
     * 初始化View
     */
    abstract fun initView(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstVisible) {
            isFirstVisible = false
            onFragmentFirstVisible()
        }
    }

    /**
     * 首次可见时调用一次
     */
    open fun onFragmentFirstVisible() {

    }
}
