/*
 * Drives the settings screen and the pages it opens. It checks the version labels, agreement web
 * pages, feedback, the update check, account deletion, agreement revocation, the push switch, the
 * usage animation, the manage-space entry and version comparison. Each test starts its own
 * BackendStub and points the app at it through sy.api.url. tearDown empties YIActivityUtil so
 * activities from one test are not finished by the next one's exit. Pages that call the backend
 * are checked with waitFor, while flows that stay on the main thread only run the looper.
 */
package com.cytaria.wifi.functional

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.settings.AgreementStatus
import app.settings.ThresholdConfig
import backend.BackendStub
import com.cytaria.wifi.functional.dialog.DeleteDialogSY
import com.cytaria.wifi.functional.dialog.DeleteUserDialogSY
import com.cytaria.wifi.functional.dialog.SYUpdateDialog
import com.cytaria.wifi.functional.ui.ManageSpaceActivitySY
import com.cytaria.wifi.functional.ui.mine.AboutUsActivitySY
import com.cytaria.wifi.functional.ui.mine.FeedbackActivitySY
import com.cytaria.wifi.functional.ui.mine.MineActivitySY
import com.cytaria.wifi.functional.ui.mine.UsageDialogActivitySY
import com.cytaria.wifi.functional.ui.splash.SplashActivityZs
import com.cytaria.wifi.functional.ui.web.WebActivitySY
import com.cytaria.wifi.functional.util.SYAppSizeUtils
import com.cytaria.wifi.functional.util.SYMmkvUtil
import com.talrevo.base.yuts.YIActivityUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Set in setUp so the stub is started after the property from a previous test has been
     * cleared.
     */
    private lateinit var stub: BackendStub

    @Before
    fun setUp() {
        stub = BackendStub.start()
        System.setProperty("sy.api.url", stub.url)
    }

    @After
    fun tearDown() {
        YIActivityUtil.getInstance().popAllActivity()
        System.clearProperty("sy.api.url")
        stub.stop()
    }

    private fun mine() = Robolectric.buildActivity(MineActivitySY::class.java).setup().get()

    /**
     * Consumes the next started intent, asserts its target class and builds that activity from the
     * same intent, so any extras it carries are read.
     */
    private inline fun <reified T : Activity> open(from: Activity): T {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(T::class.java, next).setup().get()
    }

    /**
     * Clicks the view by id, running its listener synchronously on the test thread.
     */
    private fun click(a: Activity, id: Int) = a.findViewById<android.view.View>(id).performClick()

    /**
     * tv_sure is the confirm button in both deletion dialogs.
     */
    private fun Dialog.sure() = findViewById<TextView>(R.id.tv_sure).performClick()

    /**
     * ZERO runs only tasks due now; a longer duration also moves the looper clock forward.
     */
    private fun idle(d: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(d)

    /** Waits for the backend call: lets the IO thread run, then the main looper. */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            // Fails after 10 s of real time instead of hanging when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
            idle()
        }
    }

    @Test
    fun versionAndAbout() {
        val mine = mine()
        // The mine screen shows the version with a space after V, the about page without one.
        assertEquals("V 1.0.0", mine.findViewById<TextView>(R.id.tv_version).text.toString())
        click(mine, R.id.rl_about)
        val about = open<AboutUsActivitySY>(mine)
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun agreementRowsLoadServerUrls() {
        // Each row opens WebActivitySY with a URL the stub serves, so every load is awaited before
        // it is compared.
        val rows = mapOf(
            R.id.rl_ys to "https://agreement.example/privacy.html",
            R.id.rl_user to "https://agreement.example/user.html",
            R.id.rl_sdk to "https://agreement.example/sdk-list.html",
            R.id.rl_detailed to "https://agreement.example/detailed-list.html"
        )
        val mine = mine()
        // open consumes each row's intent, so the next row's check sees only its own page.
        for ((row, url) in rows) {
            click(mine, row)
            val web = shadowOf(open<WebActivitySY>(mine).findViewById<WebView>(R.id.web_view))
            waitFor { web.lastLoadedUrl != null }
            assertEquals(url, web.lastLoadedUrl)
        }
    }

    @Test
    fun feedbackSubmitsOrRefusesEmpty() {
        val mine = mine()
        click(mine, R.id.rl_fb)
        val fb = open<FeedbackActivitySY>(mine)
        click(fb, R.id.tv_submit)
        // An empty content is refused on the device with a toast, before any request.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        // Gives any stray request time to reach the stub before checking that none arrived.
        Thread.sleep(200)
        idle()
        assertTrue(stub.feedbacks.isEmpty())
        assertFalse(fb.isFinishing)

        // Both fields are filled, so the stub must record content and contact together.
        fb.findViewById<EditText>(R.id.et_content).setText("slow scan")
        fb.findViewById<EditText>(R.id.et_contact).setText("a@b.c")
        click(fb, R.id.tv_submit)
        waitFor { fb.isFinishing }
        // The stub records the fields of each accepted feedback, in order.
        assertEquals(listOf(mapOf("content" to "slow scan", "contact" to "a@b.c")), stub.feedbacks)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checkForUpdate() {
        // A server version above the app's 1.0.0 must bring up the update dialog.
        stub.versionOverride = "9.9.9"
        val mine = mine()
        click(mine, R.id.rl_update)
        waitFor { ShadowDialog.getLatestDialog() is SYUpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 V9.9.9", dialog.findViewById<TextView>(R.id.tv_version_title).text.toString())
        dialog.findViewById<TextView>(R.id.tv_update).performClick()
        // The update button starts ACTION_VIEW on the download URL taken from the server's config.
        val view = shadowOf(mine).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://download.example/app.apk"), view.data)

        // An equal version must count as no update, as isUpdata returns false for 1.0.0 against
        // 1.0.0.
        stub.versionOverride = "1.0.0"
        idle(Duration.ofSeconds(1))
        click(mine, R.id.rl_update)
        waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        // Still only the first dialog: an equal version shows a toast and no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    /**
     * Shared by both reset paths. It checks the toast, then a three-second wait, then cleared
     * agreement and permission flags and a finished activity stack, ending with a splash that asks
     * again.
     */
    private fun assertResetAndExit(mine: Activity, toast: String) {
        // An extra activity opened after the reset started shows that the exit closes every
        // registered activity, not only the mine screen.
        val about = Robolectric.buildActivity(AboutUsActivitySY::class.java).setup().get()
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // At 2.9 s nothing has happened yet; the next 100 ms reaches the 3 s mark the toast
        // announces.
        idle(Duration.ofMillis(2900))
        assertTrue(AgreementStatus.getAgreementStatus())
        assertFalse(mine.isFinishing)
        idle(Duration.ofMillis(100))
        assertFalse(AgreementStatus.getAgreementStatus())
        assertEquals(0, SYMmkvUtil.getInt("permission"))
        assertTrue(mine.isFinishing && about.isFinishing)
        // Both are removed from YIActivityUtil's registry, not merely finishing.
        assertNull(YIActivityUtil.getInstance().getActivity(MineActivitySY::class.java))
        assertNull(YIActivityUtil.getInstance().getActivity(AboutUsActivitySY::class.java))
        // With the agreement cleared, a new splash shows the agreement dialog as on a first
        // launch.
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }

    /**
     * Puts the app in the agreed state that the reset must undo.
     */
    private fun agreed(): MineActivitySY {
        AgreementStatus.setAgreementStatus(true)
        SYMmkvUtil.set("permission", 1)
        return mine()
    }

    @Test
    fun deleteAccountResetsAndExits() {
        val mine = agreed()
        click(mine, R.id.rl_delete)
        val first = ShadowDialog.getLatestDialog()
        assertTrue(first is DeleteDialogSY && first.isShowing)
        first.sure()
        val second = ShadowDialog.getLatestDialog()
        // Deletion asks twice: confirming the first dialog opens a second, separate
        // DeleteDialogSY.
        assertTrue(second is DeleteDialogSY && second !== first && second.isShowing)
        second.sure()
        assertResetAndExit(mine, "已注销，3s后将自动退出应用")
    }

    @Test
    fun revokeAgreementResetsAndExits() {
        val mine = agreed()
        click(mine, R.id.rl_delete_user)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is DeleteUserDialogSY && dialog.isShowing)
        // Revoking needs a single confirm, unlike deletion.
        dialog.sure()
        assertResetAndExit(mine, "已撤销协议，3s后将自动退出应用")
    }

    @Test
    fun pushSwitchShowsAndStoresFlag() {
        // Stored as true first, so the box's checked state must come from the config.
        ThresholdConfig.getInstance().setPersonPush(true)
        val cb = mine().findViewById<CheckBox>(R.id.cb_switch)
        assertTrue(cb.isChecked)
        cb.performClick()
        // A click unchecks the box and also clears the stored flag.
        assertFalse(ThresholdConfig.getInstance().isPersonPush)
    }

    @Test
    fun usageGuideAnimates() {
        val usage = Robolectric.buildActivity(UsageDialogActivitySY::class.java).setup().get()
        val anim = usage.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        // The frame animation must already be running once setup completes.
        assertTrue(anim.isRunning)
    }

    @Test
    fun manageSpaceOpens() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getApplicationInfo(app.packageName, 0)
        // The manifest names this activity as the app's manage-space screen, which system settings
        // opens from the app's storage page.
        assertEquals(ManageSpaceActivitySY::class.java.name, info.manageSpaceActivityName)
        val a = Robolectric.buildActivity(ManageSpaceActivitySY::class.java).setup().get()
        assertFalse(a.isFinishing)
    }

    @Test
    fun isUpdataComparesNumbers() {
        // Parts are compared as numbers: 9 against 10 makes 1.10.0 newer, although as strings "10"
        // sorts before "9".
        assertTrue(SYAppSizeUtils.isUpdata("1.9.0", "1.10.0"))
        // The missing third part of 1.0 counts as 0, so 1.0.1 is newer.
        assertTrue(SYAppSizeUtils.isUpdata("1.0", "1.0.1"))
        assertFalse(SYAppSizeUtils.isUpdata("1.0.0", "1.0.0"))
        assertFalse(SYAppSizeUtils.isUpdata("1.10.0", "1.9.0"))
    }
}
