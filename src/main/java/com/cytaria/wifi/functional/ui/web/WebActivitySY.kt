/*
 * Shows an agreement page. It fetches the agreement list on the IO dispatcher, picks the entry
 * whose configKey matches the key extra and loads that URL in the WebView. The coroutine runs in
 * scope and is cancelled in onDestroy.
 */
package com.cytaria.wifi.functional.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.net.NEW_URL
import com.cytaria.wifi.functional.net.SYRetrofitClientSY
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.util.StatusBarUtil
import com.cytaria.wifi.functional.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebActivitySY : SYBaseActivity() {

    /**
     * MainScope uses the main dispatcher, so code after withContext works on views on the main
     * thread.
     */
    private val scope = MainScope()

    override fun setLayoutId() = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Pages and redirects stay inside this WebView.
        findViewById<WebView>(R.id.web_view).webViewClient = WebViewClient()
    }

    override fun initData() {
        // A missing key extra is null and matches only an entry whose configKey is null.
        val key = intent.getStringExtra("key")
        scope.launch {
            try {
                val configs = withContext(Dispatchers.IO) {
                    // A new client for NEW_URL is built on every load; a null result is handled as
                    // not found by the safe call below.
                    SYRetrofitClientSY(NEW_URL).service.getAgreementConfig().apiData()
                }
                // Example: key privacy_agreement picks the first entry with that configKey. No
                // match or a null url shows the failure toast.
                val url = configs?.firstOrNull { it.configKey == key }?.url
                if (url == null) {
                    ToastUtils.showShort("加载失败")
                } else {
                    findViewById<WebView>(R.id.web_view).loadUrl(url)
                }
            } catch (e: Exception) {
                // A cancel from onDestroy is not a load failure.
                if (isActive) ToastUtils.showShort("加载失败")
            }
        }
    }

    override fun onDestroy() {
        // Cancelling before super stops the request so it cannot reach views of a destroyed
        // activity.
        scope.cancel()
        super.onDestroy()
    }
}
