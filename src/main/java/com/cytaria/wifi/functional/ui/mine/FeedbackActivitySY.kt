/*
 * Feedback form. Submit checks the content and builds a SYFeedbackBean with the contact text, then
 * passes it to FeedbackViewModelSY. When feedbackResult emits, the screen shows a toast and
 * finishes.
 */
package com.cytaria.wifi.functional.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.bean.SYFeedbackBean
import com.cytaria.wifi.functional.ui.base.SYBaseVMActivity
import com.cytaria.wifi.functional.util.StatusBarUtil
import com.cytaria.wifi.functional.util.ToastUtils
import com.cytaria.wifi.functional.viewmodel.FeedbackViewModelSY

import u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.鬚鬚鷙貜籲

class FeedbackActivitySY : SYBaseVMActivity<FeedbackViewModelSY>() {

    override fun setLayoutId() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_content).text.toString()
            // Blank means empty or only whitespace; the contact field may be empty.
            if (content.isBlank()) {
                ToastUtils.showShort("请输入反馈内容")
            } else {
                val contact = findViewById<EditText>(R.id.et_contact).text.toString()
                mViewModel.feedback(SYFeedbackBean(content, contact))
            }
        }
    }

    /**
     * Nothing to load; the form starts empty.
     */
    override fun initData() {

    }

    override fun startObserve() {
        // Only a successful submit sets feedbackResult.
        mViewModel.feedbackResult.observe(this, Observer<String> {
            ToastUtils.showShort("提交成功")
            finish()
        })
    }

    /**
     * Returns what 鬚鬚鷙貜籲 gives for FeedbackViewModelSY with two null arguments; SYBaseVMActivity
     * stores it in mViewModel.
     */
    override fun initVM() = 鬚鬚鷙貜籲(FeedbackViewModelSY::class, null, null)
}
