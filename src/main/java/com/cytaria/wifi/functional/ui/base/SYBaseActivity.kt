/*
 * Base activity that fixes the startup order for subclasses: theme, layout, portrait lock,
 * registration with YIActivityUtil, the immersion-bar setup, then initView followed by initData.
 * On destroy it asks YIActivityUtil to finish it. It keeps one ProgressDialogFragmentSY, created
 * on demand and reused by the show and dismiss calls.
 */
package com.cytaria.wifi.functional.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.R
import com.talrevo.base.yuts.YIActivityUtil
import com.cytaria.wifi.functional.ui.ProgressDialogFragmentSY
import u7ac8u7229.u7c72u8836u9c45u77e1.u8836u9c45u9f15.u9dd9u9f98_2

abstract class SYBaseActivity : AppCompatActivity() {

    /**
     * Created by the first showProgressDialog call and reused after that, so code reads it only
     * behind isInitialized checks.
     */
    lateinit var progressDialogFragmentSY: ProgressDialogFragmentSY

    /**
     * 初始化布局
     */
    abstract fun setLayoutId(): Int

    /**
     * 初始化View
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 加载数据
     */
    abstract fun initData()
    /**
     * 初始化View和加载数据
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        // Views are set up before data loads; an override that skips super runs neither step.
        initView(savedInstanceState)
        initData()
    }

    open fun initImmersionBar() {
        //设置共同沉浸式样式
        val immersionBar = u9dd9u9f98_2.齇籲鼕(this)
        immersionBar.龘鼕糴(true)
        immersionBar.鱅簾颱齇爩齇鷙竈(R.color.white)
        immersionBar.糴籲貜鱅鱅竈蠶()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place when the window is created.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        /**
         * 使所有activity都为竖屏
         */
        try {
            // Any exception here is ignored and the activity keeps its current orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        /**
         * 添加Activity到堆栈
         */
        YIActivityUtil.getInstance().addActivity(this)
        /**
         * 初始沉浸式
         */
        initImmersionBar()
        /**
         * 初始化布局和加载数据
         */
        initActivity(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        /**
         * 结束Activity&从堆栈中移除
         */
        YIActivityUtil.getInstance().finishActivity(this)
    }

    fun dismissProgressDialog() {
        // Reading the lateinit field before any show would throw, so dismissing first does
        // nothing.
        if (this::progressDialogFragmentSY.isInitialized && progressDialogFragmentSY.isVisible) {
            progressDialogFragmentSY.dismissAllowingStateLoss()
        }
    }

    fun showProgressDialog(@StringRes resId: Int) {
        if (!this::progressDialogFragmentSY.isInitialized) {
            progressDialogFragmentSY = ProgressDialogFragmentSY.newInstance()
        }
        // The isAdded check keeps repeated calls from showing the same fragment twice.
        if (!progressDialogFragmentSY.isAdded)
            progressDialogFragmentSY.show(
                supportFragmentManager,
                resId,
                false
            )
    }
}
