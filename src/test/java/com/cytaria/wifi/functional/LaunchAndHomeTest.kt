/*
 * Drives launch and home under Robolectric. It covers the splash agreement dialog and the location
 * permission request, the Wi-Fi home tab, exit on a second back press, push intent routing,
 * notification opens and the push component declarations. Activities are built with Robolectric
 * controllers, the paused main looper is advanced by hand, and started activities are read from
 * each activity's shadow. The activity stack in YIActivityUtil and the JPushInterface and YSky
 * recorders are shared. They are emptied after each test, so one test's entries never reach the
 * next.
 */
package com.cytaria.wifi.functional

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.settings.AgreementStatus
import cn.jpush.android.api.JPushInterface
import com.cytaria.wifi.functional.rec.SYMyWakedResultReceiver
import com.cytaria.wifi.functional.ser.SYJGService
import com.cytaria.wifi.functional.ui.MainActivity
import com.cytaria.wifi.functional.ui.jpush.JDActivity
import com.cytaria.wifi.functional.ui.main.*
import com.cytaria.wifi.functional.ui.netspeed.NetSpeedActivitySY
import com.cytaria.wifi.functional.ui.splash.SplashActivityZs
import com.cytaria.wifi.functional.ui.tool.PhoneCoolingActivitySY
import com.cytaria.wifi.functional.util.SYMmkvUtil
import com.talrevo.base.YSky
import com.talrevo.base.yuts.YIActivityUtil
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// MainActivity reads System.currentTimeMillis(): instrumenting ui puts it on Robolectric's clock
@Config(instrumentedPackages = ["com.cytaria.wifi.functional.ui"])
@RunWith(RobolectricTestRunner::class)
class LaunchAndHomeTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clear() {
        // Shared stack and recorders are emptied here, so one test's activities, opens or reports
        // cannot satisfy or break the next test's assertions.
        YIActivityUtil.getInstance().popAllActivity()
        JPushInterface.opened.clear()
        YSky.reported.clear()
    }

    /**
     * With the default 0 it runs only tasks already due; a positive ms also moves the paused
     * looper's clock forward by that much.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Uses the package's launch intent, so the splash receives what the launcher would send.
     */
    private fun splash() = Robolectric.buildActivity(
        SplashActivityZs::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)
    ).setup().get()

    /**
     * Clicks a button on the latest dialog shown; a dialog that is not an AlertDialog makes the
     * cast fail.
     */
    private fun dialogButton(which: Int) =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one; null when
     * nothing was started.
     */
    private fun started(a: android.app.Activity) = shadowOf(a).nextStartedActivity?.component?.className

    @Test
    fun firstLaunchAgreeAsksLocationThenStartsMain() {
        val splash = splash()
        // Accepting the agreement; idle then runs whatever the click queued on the main looper.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        idle()
        assertTrue(AgreementStatus.getAgreementStatus())
        // Agreeing stores permission=1, the same flag agreedLaunchGoesStraightToMain sets by hand
        // to skip the request.
        assertEquals(1, SYMmkvUtil.getInt("permission"))
        val asked = shadowOf(splash).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions)
        // While the location request is pending, the splash starts nothing.
        assertNull(started(splash))
        // -1 is PackageManager.PERMISSION_DENIED, so even a refusal must lead on to MainActivity
        // and close the splash.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        assertEquals(MainActivity::class.java.name, started(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstLaunchDisagreeFinishesWithoutStarting() {
        val splash = splash()
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        idle()
        assertTrue(splash.isFinishing)
        assertNull(started(splash))
        assertFalse(AgreementStatus.getAgreementStatus())
    }

    @Test
    fun agreedLaunchGoesStraightToMain() {
        // With both stored flags set, the splash shows no dialog, asks for no permission and opens
        // MainActivity at once.
        AgreementStatus.setAgreementStatus(true)
        SYMmkvUtil.set("permission", 1)
        val splash = splash()
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(splash).lastRequestedPermission)
        assertEquals(MainActivity::class.java.name, started(splash))
    }

    @Test
    fun mainFinishesOpenSplash() {
        val splash = splash() // agreement dialog open, splash alive
        assertFalse(splash.isFinishing)
        // Creating MainActivity is enough to finish a splash that is still open.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun homeShowsWifiTabAndBackTwiceWithin2sExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // On start, the Wi-Fi fragment fills fl_fragment and its tab ll_one is selected.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fl_fragment) is WfFragmentSY)
        assertTrue(main.findViewById<LinearLayout>(R.id.ll_one).isSelected)
        assertTrue(SystemClock.setCurrentTimeMillis(1_700_000_000_000L)) // a device's wall clock, not ~0
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // 2100 ms later is just past the two-second window.
        idle(2100)
        // Cleared so the next assertion reads a newly shown toast, not the one already on record.
        ShadowToast.reset()
        main.onBackPressed() // too late: counts as a first press again
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // 1900 ms after the previous press, inside the window, so this press finishes the
        // activity.
        idle(1900)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        // recreated with saved state: the restored Wi-Fi fragment is kept, not doubled
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        idle()
        // Counting by type catches a second fragment added on top of the one restored from saved
        // state.
        assertEquals(1, again.supportFragmentManager.fragments.count { it is WfFragmentSY })
    }

    @Test
    fun pushActionsOpenTheirTool() {
        // A null target means the action starts nothing. accelerate and netSpeed both lead to
        // NowSpeedActivitySY.
        val routes = listOf(
            "accelerate" to NowSpeedActivitySY::class.java, "cool" to PhoneCoolingActivitySY::class.java,
            "clear" to DeepCleanActivitySY::class.java, "netSpeed" to NowSpeedActivitySY::class.java,
            "powerSaving" to PowerSaveActivitySY::class.java, "anquanTest" to SafeSpeedActivitySY::class.java,
            "netTest" to NetSpeedActivitySY::class.java, "home" to null
        )
        // An activity that is already running, used to check that a new intent routes the same way
        // as a cold start.
        val running = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(started(running.get()))
        for ((action, target) in routes) {
            // A factory, so each delivery gets its own intent.
            val intent = { Intent(app, MainActivity::class.java).putExtra("intent", action) }
            val cold = Robolectric.buildActivity(MainActivity::class.java, intent()).setup().get()
            // The action is the failure message, so a failing route names itself.
            assertEquals(action, target?.name, started(cold))
            running.newIntent(intent())
            // The running activity's earlier starts were consumed by started, so this reads only
            // the start caused by this intent.
            assertEquals("new $action", target?.name, started(running.get()))
        }
    }

    @Test
    fun notificationOpensToolAndReportsOpened() {
        // n_extras.url selects the tool, "cool" as in the push routes, and msg_id 42 is the id
        // expected in JPushInterface.opened.
        val json = """{"msg_id":"42","rom_type":1,"n_extras":{"url":"cool"}}"""
        val intent = Intent(app, MainActivity::class.java).putExtra("JMessageExtra", json)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(PhoneCoolingActivitySY::class.java.name, started(main))
        assertEquals(listOf("42"), JPushInterface.opened)
    }

    @Test
    fun pushHooksDeclaredAndWakeReported() {
        val pm = app.packageManager
        // Each lookup throws NameNotFoundException when the component is absent from the manifest,
        // so these three calls are the declaration checks.
        pm.getServiceInfo(ComponentName(app, SYJGService::class.java), 0)
        pm.getActivityInfo(ComponentName(app, JDActivity::class.java), 0)
        pm.getReceiverInfo(ComponentName(app, SYMyWakedResultReceiver::class.java), 0)
        // One wake broadcast with wake_type 2 must lead to exactly one YSky report, "1".
        SYMyWakedResultReceiver().onReceive(app, Intent().putExtra("wake_type", 2))
        assertEquals(listOf("1"), YSky.reported)
    }
}
