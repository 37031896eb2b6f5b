/*
 * Hosts one home fragment in fl_fragment under a three-tab bottom bar; only the first tab's
 * listener does anything. On creation and on each new intent, handleOpenClick runs first and may
 * write "intent" and "haotudata" extras into that intent from a notification payload.
 * dealPushResponse then reads those extras, finishes any open splash screen, may request the first
 * server config, and maps the action to a feature activity. Back needs two presses within 2000 ms
 * to finish.
 */
package com.cytaria.wifi.functional.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentTransaction

import cn.jpush.android.api.JPushInterface

import com.talrevo.base.YSky
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.base.yuts.YIActivityUtil
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.dialog.FloatDialogSY
import com.cytaria.wifi.functional.ui.base.SYBaseActivity
import com.cytaria.wifi.functional.ui.main.DeepCleanActivitySY
import com.cytaria.wifi.functional.ui.main.NowSpeedActivitySY
import com.cytaria.wifi.functional.ui.main.PowerSaveActivitySY
import com.cytaria.wifi.functional.ui.main.SafeSpeedActivitySY
import com.cytaria.wifi.functional.ui.main.WfFragmentSY
import com.cytaria.wifi.functional.ui.netspeed.NetSpeedActivitySY
import com.cytaria.wifi.functional.ui.splash.SplashActivityZs
import com.cytaria.wifi.functional.ui.tool.PhoneCoolingActivitySY
import com.cytaria.wifi.functional.util.ObjectUtils

import org.json.JSONException
import org.json.JSONObject

import statusbar.lib.core.StatusBarStyle

class MainActivity : SYBaseActivity() {

    var builder: NotificationCompat.Builder? = null
    var isbz: Boolean = false
    val handler: Handler = Handler()
    /**
     * Keys read from the notification-open JSON in handleOpenClick.
     */
    private val KEY_MSGID = "msg_id" // 消息id
    private val KEY_WHICH_PUSH_SDK = "rom_type" // 消息来自哪个sdk
    private val KEY_TITLE = "n_title" // 标题
    private val KEY_CONTENT = "n_content" // 主要内容
    private val KEY_EXTRAS = "n_extras" // 附加字段

    var isHaveXfc = false;

    private var dialog: FloatDialogSY? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        // homeFragment must be non-null before setDefaultFragment, whose !! would throw otherwise.
        // After a recreation the fragment manager has already restored it, so that one is kept.
        if (null == homeFragment) {
            homeFragment = supportFragmentManager.findFragmentById(R.id.fl_fragment) as WfFragmentSY? ?: WfFragmentSY()
        }
        setDefaultFragment()

        // The click hides home, resets all tabs, then shows or adds home and reselects tab one,
        // all in one committed transaction.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The selected flag marks the current tab, so a repeat tap changes nothing.
                if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                    return
                }
                var transaction = this@MainActivity.supportFragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                StatusBarStyle.with(this@MainActivity).darkFont(false).apply()
                // In the else branch, show undoes the hide queued just above in the same
                // transaction, so the fragment ends up visible.
                if (this@MainActivity.homeFragment == null) {
                    this@MainActivity.homeFragment = WfFragmentSY()
                    transaction.add(R.id.fl_fragment, this@MainActivity.homeFragment!!)
                } else {
                    transaction.show(this@MainActivity.homeFragment!!)
                }
                findViewById<TextView>(R.id.tv_one).setTextColor(this@MainActivity.getResources().getColor(R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_nav1)
                this@MainActivity.findViewById<LinearLayout>(R.id.ll_one).isSelected = true
                transaction.commit()
            }
        })

        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { }

        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener { }

    }

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows it.
     */
    var firstTime: Long = 0
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast (10000 - 0 > 2000); one at 11500 finishes
        // (1500 ≤ 2000); one at 12500 would show the toast again and reset the time.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            finish()
        }
    }


    override fun initData() {

    }

    /**
     * Both are set from intent extras in dealPushResponse and from the payload in handleOpenClick;
     * a JSON error clears action.
     */
    var action: String? = null
    var haotudata: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // handleOpenClick must run first: it puts extras into this same intent object, which
        // dealPushResponse then reads.
        handleOpenClick(getIntent())
        dealPushResponse(getIntent())
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    private var manufacturer: String? = null


    /**
     * Reset to false on every dealPushResponse call and set only when the action maps to a feature
     * activity.
     */
    var isNotSplash = false;
    private fun dealPushResponse(intent: Intent?) {

        isNotSplash = false;
        // Any unfinished splash activity is closed on every call, before the intent is checked.
        var activity = YIActivityUtil.getInstance().getActivity(SplashActivityZs::class.java);
        if (activity != null && !activity.isFinishing()) {
            activity.finish()
        }
        if (intent != null) {
            // Runs for any non-null intent, whether or not it carries an action.
            reqFirstSerConfig(intent)
            action = intent.getStringExtra("intent")
            haotudata = intent.getStringExtra("haotudata")

            if (ObjectUtils.isNotEmpty(action)) {
                // "home", or an action not listed here, clears lastIntent, so nothing is started.
                when (action) {
                    "accelerate" -> {
                        isNotSplash = true;
                        // "accelerate" and "netSpeed" both open NowSpeedActivitySY.
                        lastIntent = Intent(this, NowSpeedActivitySY::class.java)
                    }
                    "cool" -> {
                        isNotSplash = true;
                        lastIntent = Intent(this, PhoneCoolingActivitySY::class.java)
                    }
                    "clear" -> {
                        isNotSplash = true;
                        lastIntent = Intent(this, DeepCleanActivitySY::class.java)
                    }
                    "netSpeed" -> {
                        isNotSplash = true;
                        lastIntent = Intent(this, NowSpeedActivitySY::class.java)
                    }
                    "powerSaving" -> {
                        isNotSplash = true;
                        lastIntent = Intent(this, PowerSaveActivitySY::class.java)
                    }
                    "anquanTest" -> {
                        isNotSplash = true;
                        lastIntent = Intent(this, SafeSpeedActivitySY::class.java)
                    }
                    "netTest" -> {
                        isNotSplash = true;
                        lastIntent = Intent(this, NetSpeedActivitySY::class.java)
                    }
                    "home" -> {
                        lastIntent = null
                    }
                    else -> lastIntent = null
                }
                // Only a mapped action starts an activity. lastIntent stays in the field
                // afterward.
                if (null != lastIntent) {
                    startActivity(lastIntent!!)
                }
                // Removes the extra from getIntent(), which is the intent passed in only when
                // called from onCreate.
                getIntent().removeExtra("intent");
            }
        }
    }

    var lastIntent: Intent? = null
    /**
     * The payload comes from the data URI string if present, else from the "JMessageExtra" extra.
     * A null or empty payload returns before any reporting.
     */
    private fun handleOpenClick(intent: Intent) {
        var msgContent: String? = null
        // 获取用户点击 Notification Bar 的消息
        if (intent.data != null) {
            msgContent = intent.dataString
        } else if (intent.getExtras() != null) {
            val bundle = intent.getExtras()
            msgContent = bundle!!.getString("JMessageExtra")
        }
        if (msgContent == null || msgContent.length == 0) {
            return
        }
        try {
            val json = JSONObject(msgContent)
            // 获取消息id，厂商名字，消息标题，消息内容，附加字段
            val msgId = json.optString(KEY_MSGID)
            // A missing rom_type gives 0, and toByte keeps only the low 8 bits: 257 becomes 1.
            val whichPushSDK = json.optInt(KEY_WHICH_PUSH_SDK).toByte()
            val title = json.optString(KEY_TITLE)
            val content = json.optString(KEY_CONTENT)
            val extras = json.optString(KEY_EXTRAS)
            var extrasJson: JSONObject? = null
            // An empty n_extras leaves extrasJson null, so neither extra is written.
            if (extras == null || extras.length == 0) {
            } else {
                extrasJson = JSONObject(extras)
            }
            // haotudata wins: with {"haotudata":"x","url":"cool"}, url is ignored and no
            // navigation follows.
            if (extrasJson != null && extrasJson.has("haotudata")) {
                haotudata = extrasJson.getString("haotudata")
                intent.putExtra("haotudata", haotudata)
            } else if (extrasJson != null && extrasJson.has("url")) {
                action = extrasJson.getString("url")
                // An empty url is stored as a null "intent" extra, so dealPushResponse starts
                // nothing.
                if (TextUtils.isEmpty(action)) {
                    action = null;
                }
                intent.putExtra("intent", action)
            }

            JPushInterface.reportNotificationOpened(this, msgId, whichPushSDK)
        } catch (e: JSONException) {
            action = null
        }

    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {

        return super.onKeyUp(keyCode, event)
    }


    /**
     * "fromTag" defaults to 0, and any value other than 1 calls YSky.reqYFirstSerConfig with an
     * empty callback. The flag is true on API 31 (S) and above. Example: no extra gives 0, so the
     * request is made; fromTag 1 skips it.
     */
    private fun reqFirstSerConfig(intent: Intent?) {
        val fromTag: Int? = intent?.getIntExtra("fromTag", 0);
        if (fromTag != null) {
            if (intent != null) {
                if (intent?.getIntExtra("fromTag", 0) != 1) {
                    YSky.reqYFirstSerConfig(object : YOkCallBack() {
                        override fun finish() {
                        }
                    }, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                } else {
                }
            }
        }
    }

    /**
     * Same order as onCreate, for an intent delivered to the already-running instance.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleOpenClick(intent)
        dealPushResponse(intent);


    }

    private var homeFragment: WfFragmentSY? = null

    /**
     * Adds homeFragment only when not yet added; re-adding a fragment restored after recreation
     * would throw. Tab one is then styled as selected.
     */
    private fun setDefaultFragment() {
        StatusBarStyle.with(this@MainActivity).darkFont(false).apply()
        var transaction = supportFragmentManager.beginTransaction()
        if (!homeFragment!!.isAdded) transaction.add(R.id.fl_fragment, homeFragment!!).commit();
        findViewById<TextView>(R.id.tv_one).setTextColor(this@MainActivity.getResources().getColor(R.color.colorAccent))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_nav1)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true;
    }

    /**
     * Puts all three tabs in the unselected look; the caller then restyles the chosen tab.
     */
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false;
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false;
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false;
        findViewById<TextView>(R.id.tv_one).setTextColor(this@MainActivity.getResources().getColor(R.color.c_999999))
        findViewById<TextView>(R.id.tv_two).setTextColor(this@MainActivity.getResources().getColor(R.color.c_999999))
        findViewById<TextView>(R.id.tv_three).setTextColor(this@MainActivity.getResources().getColor(R.color.c_999999))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_nav_un1)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_nav_un2)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_nav_un3)
    }

    private fun hideFragment(transaction: FragmentTransaction?) {
        if (this@MainActivity.homeFragment != null) {
            transaction!!.hide(this@MainActivity.homeFragment!!)
        }
    }

}
