/*
 * Builds the settings screen: each row triggers an analytics event and then opens a screen, a web
 * page, a dialog, or a version check. The version check is split in two. A click sends a request
 * through the view model, and startObserve later handles the reply from updateLiveData and shows
 * either an update dialog or a "latest version" toast. Account cancellation and agreement
 * withdrawal both go through confirmation dialogs. Each ends by posting mGoUnlockTask on mHandler,
 * which clears the stored consent state and pops every activity after a delay. The push checkbox
 * reads and writes ThresholdConfig directly.
 */
package com.cytaria.wifi.functional.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.talrevo.base.yuts.YIActivityUtil
import com.cytaria.wifi.functional.R
import com.cytaria.wifi.functional.bean.SYUpdateBean
import com.cytaria.wifi.functional.bean.SYUpdateInfoBean
import com.cytaria.wifi.functional.bean.SYUpdateRequest
import com.cytaria.wifi.functional.dialog.DeleteDialogSY
import com.cytaria.wifi.functional.dialog.DeleteUserDialogSY
import com.cytaria.wifi.functional.dialog.SYUpdateDialog
import com.cytaria.wifi.functional.ui.base.SYBaseVMActivity
import com.cytaria.wifi.functional.ui.web.WebHelperSY
import com.cytaria.wifi.functional.util.RxUtils
import com.cytaria.wifi.functional.util.SYAppSizeUtils
import com.cytaria.wifi.functional.util.SYAppUtils
import com.cytaria.wifi.functional.util.SYChannelUtil
import com.cytaria.wifi.functional.util.SYMmkvUtil
import com.cytaria.wifi.functional.util.StatusBarUtil
import com.cytaria.wifi.functional.util.ToastUtils
import com.cytaria.wifi.functional.viewmodel.MainViewModelSY
import com.umeng.analytics.MobclickAgent

import app.settings.AgreementStatus
import app.settings.ThresholdConfig

import u9f15u7229u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15
import u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.鬚鬚鷙貜籲

class MineActivitySY : SYBaseVMActivity<MainViewModelSY>() {

    /**
     * Each dialog is created on first use and then reused by later clicks, while its listener is
     * set again before every show.
     */
    private var unRegistAccountDialog: DeleteDialogSY? = null
    private var unRegistAccountDialogTwo: DeleteDialogSY? = null
    private var versionDialogSY: SYUpdateDialog?=null
    private var deleteUserDialog: DeleteUserDialogSY? = null

    /**
     * 用于延迟退出应用
     */
    private var mHandler = Handler(Looper.getMainLooper())
    /**
     * 重置授权状态并退出应用
     */
    private val mGoUnlockTask: Runnable = object : Runnable {
        // Clears everything still pending on mHandler first, so a task posted from the other
        // dialog cannot run a second time. The permission flag and agreement status are reset
        // before the activity stack is emptied.
        override fun run() {
            mHandler.removeCallbacksAndMessages(null)
            SYMmkvUtil.set("permission",0)
            AgreementStatus.setAgreementStatus(false)
            YIActivityUtil.getInstance().popAllActivity()
        }
    }

    /**
     * The layout supplies every view id looked up in initView.
     */
    override fun setLayoutId() = R.layout.activity_mine

    /**
     * Registers one handler per settings row; most rows go through RxUtils.doubleClick with an
     * OnEvent callback rather than a plain click listener.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        // Pads the top bar rl_top for the status bar, then switches the status bar to dark mode.
        StatusBarUtil.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.rl_top)
        )
        StatusBarUtil.darkMode(this)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "设置"

        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener { finish() }

        // The label is "V " plus the version name, e.g. "V 1.2.0".
        findViewById<TextView>(R.id.tv_version)
            .text="V "+ SYAppUtils.getAppVersionName()
        val rl_about = findViewById<RelativeLayout>(R.id.rl_about)
        // Logs "gywm", then calls u8836u9c45u9f15.糴蠶竈颱癵籲鼕癵簾 with this activity, AboutUsActivitySY
        // and an empty array.
        RxUtils.doubleClick(rl_about,object: RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivitySY, "gywm")
                u8836u9c45u9f15.糴蠶竈颱癵籲鼕癵簾(
                    this@MineActivitySY, AboutUsActivitySY::class.java, arrayOf()
                )
            }
        })

        val rl_ys = findViewById<RelativeLayout>(R.id.rl_ys)
        RxUtils.doubleClick(rl_ys, object: RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivitySY, "ysxy")
                // Each agreement row passes a page key and a title to WebHelperSY.showWeb. This
                // one uses the privacy policy key.
                WebHelperSY.showWeb(
                    this@MineActivitySY,
                    "privacy_agreement", "隐私政策"
                )
            }
        })

        val rl_user = findViewById<RelativeLayout>(R.id.rl_user)
        RxUtils.doubleClick(rl_user,object: RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivitySY, "yhxy")
                WebHelperSY.showWeb(
                    this@MineActivitySY,
                    "user_agreement", "用户协议"
                )
            }
        })

        val rl_fb = findViewById<RelativeLayout>(R.id.rl_fb)
        RxUtils.doubleClick(rl_fb,object: RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivitySY, "yjfk")
                // Same helper call as the about row, here with FeedbackActivitySY after logging
                // "yjfk".
                u8836u9c45u9f15.糴蠶竈颱癵籲鼕癵簾(
                    this@MineActivitySY, FeedbackActivitySY::class.java, arrayOf()
                )
            }
        })

        val iv_back = findViewById<ImageView>(R.id.iv_back)
        RxUtils.doubleClick(iv_back,object: RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        val rl_update = findViewById<RelativeLayout>(R.id.rl_update)
        RxUtils.doubleClick(rl_update,object: RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivitySY, "jcgx")
                // Fills the request with the fixed app source, the current channel and the version
                // config key. Nothing is returned here; the reply arrives later through
                // updateLiveData in startObserve.
                val req = SYUpdateRequest()
                req.appSource = "sywf"
                req.channelName = SYChannelUtil.getChannel(this@MineActivitySY)
                req.configKey = "version_message_info"
                mViewModel.getMainUpdate(req)
            }
        })

        val rl_sdk = findViewById<RelativeLayout>(R.id.rl_sdk)
        RxUtils.doubleClick(rl_sdk,object: RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperSY.showWeb(
                    this@MineActivitySY,
                    "sdk_list_agreement", "第三方SDK列表"
                )
            }
        })

        val rl_detailed = findViewById<RelativeLayout>(R.id.rl_detailed)
        RxUtils.doubleClick(rl_detailed,object: RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperSY.showWeb(
                    this@MineActivitySY,
                    "detailed_list_agreement", "收集个人信息明示清单"
                )
            }
        })

        val rl_delete = findViewById<RelativeLayout>(R.id.rl_delete)
        RxUtils.doubleClick(rl_delete,object: RxUtils.OnEvent {
            override fun onEventClick() {
                // First-stage cancellation dialog, created with type 0. Agreeing does not exit the
                // app; it only opens the second-stage dialog.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialogSY(this@MineActivitySY, 0)
                }
                unRegistAccountDialog!!.setSureListen(object :
                    DeleteDialogSY.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccountTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })

        val rl_delete_user = findViewById<RelativeLayout>(R.id.rl_delete_user)
        RxUtils.doubleClick(rl_delete_user,object: RxUtils.OnEvent {
            override fun onEventClick() {
                // Confirming here withdraws the agreement. A toast is shown and the same exit task
                // is scheduled that account cancellation uses.
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogSY(this@MineActivitySY)
                }
                deleteUserDialog!!.setSureListen(object: DeleteUserDialogSY.OnClickListen{
                    override fun onClickSure() {
                        Toast.makeText(this@MineActivitySY, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                            .show()
                        // The delay is 1000 * 3L = 3000 ms, matching the "3s" in the toast.
                        mHandler.postDelayed(mGoUnlockTask, 1000 * 3.toLong())
                    }
                })
                deleteUserDialog!!.show()
            }
        })

        val cb_switch = findViewById<CheckBox>(R.id.cb_switch)
        val config = ThresholdConfig.getInstance()
        // The initial state is set before the listener is attached, so loading the stored value
        // does not fire a write back to ThresholdConfig.
        cb_switch.isChecked = config.isPersonPush
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            ThresholdConfig.getInstance().isPersonPush = isChecked
        }
    }

    /**
     * Second-stage cancellation dialog, created with type 1. Agreeing shows the toast and posts
     * mGoUnlockTask with the 3000 ms delay.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwo == null){
            unRegistAccountDialogTwo = DeleteDialogSY(this,1)
        }
        unRegistAccountDialogTwo!!.setSureListen(object:
            DeleteDialogSY.OnClickListen{
            override fun onClickAgree() {
                Toast.makeText(this@MineActivitySY, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                mHandler.postDelayed(mGoUnlockTask, 1000 * 3.toLong())

            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * Nothing is loaded up front; the only request is sent when the update row is clicked.
     */
    override fun initData() {

    }

    /**
     * The observer is bound to this activity's lifecycle. Each reply's configValue is parsed as
     * JSON into SYUpdateInfoBean before status is checked.
     */
    override fun startObserve() {
        mViewModel?.let {
            it.updateLiveData.observe(this, Observer<SYUpdateBean>{ result ->
                val versionInfo = Gson().fromJson(
                    result.configValue, SYUpdateInfoBean::class.java
                )
                // Any status other than 1 is shown as "already latest". With status 1 but no
                // parsed info or no versionId, nothing is shown at all.
                if (result.status ==1){
                    if (versionInfo != null && versionInfo.versionId != null) {
                        val currentVersion = SYAppUtils.getAppVersionName()
                        val lastVersion = versionInfo.versionId!!
                        //更新弹出框
                        val need = SYAppSizeUtils.isUpdata(currentVersion, lastVersion)
                        if (need) {
                            // A new dialog replaces the stored one on every qualifying reply. It
                            // receives the version id, body text, download URL and mustUpdate
                            // flag.
                            versionDialogSY = SYUpdateDialog(this@MineActivitySY,
                                versionInfo.versionId!!, versionInfo.versionBody!!, versionInfo.downloadUrl!!,versionInfo.mustUpdate!!)
                            versionDialogSY!!.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                }else{
                    ToastUtils.showShort("您已是最新版本")
                }
            })
        }
    }

    /**
     * The view model comes from 鬚鬚鷙貜籲, called with the MainViewModelSY class and two nulls.
     */
    override fun initVM() = 鬚鬚鷙貜籲(MainViewModelSY::class, null, null)

}
