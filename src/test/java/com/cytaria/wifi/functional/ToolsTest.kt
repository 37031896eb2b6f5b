/*
 * Robolectric tests that run each tool screen (deep clean, phone cooling, speed-up, power save,
 * safety test) through its timed animation and check the SYFinishActivity result page it hands
 * over to. The helper result pauses Choreographer frames, builds the tool, moves the main looper
 * clock to notBefore while asserting nothing has started yet, then polls until the tool starts the
 * result page; page then builds that page from the same intent. Each tool is matched to a
 * from_statu value from 1 to 5, and the last test checks the tool order the result page keeps
 * under finishitemIds in SPUtils.
 */
package com.cytaria.wifi.functional

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.ThresholdConfig
import com.cytaria.wifi.functional.ui.main.DeepCleanActivitySY
import com.cytaria.wifi.functional.ui.main.NowSpeedActivitySY
import com.cytaria.wifi.functional.ui.main.PowerSaveActivitySY
import com.cytaria.wifi.functional.ui.main.SYFinishActivity
import com.cytaria.wifi.functional.ui.main.SafeSpeedActivitySY
import com.cytaria.wifi.functional.ui.tool.PhoneCoolingActivitySY
import com.cytaria.wifi.functional.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    /**
     * Moves the main looper clock forward by ms and runs every task that falls due in that span,
     * which is what lets the tools' delayed steps fire.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs a tool from its start through its animation; returns the text of the result page it opens. */
    private fun result(cls: Class<out Activity>, statu: Int, notBefore: Long): String {
        // frames only as the clock moves
        ShadowChoreographer.setPaused(true)
        // setup() takes the tool through create, start and resume, so its timers begin from the
        // current looper time.
        val tool = Robolectric.buildActivity(cls).setup().get()
        idle(notBefore)
        // Proves the tool does not leave early: for deepClean, 2900 ms have passed and no activity
        // may have been started yet. With notBefore 0 this only checks setup itself.
        assertNull(shadowOf(tool).nextStartedActivity)
        var next: Intent? = null
        // Lottie loads its composition on a background thread: poll
        for (i in 0 until 1000) {
            // nextStartedActivity hands back a started intent once and clears it, so the loop
            // stops on the first start.
            next = shadowOf(tool).nextStartedActivity
            if (next != null) break
            Thread.sleep(10)
            idle(20)
        }
        assertEquals(SYFinishActivity::class.java.name, next!!.component!!.className)
        // A missing extra reads as 0, which never equals the 1 to 5 the tests pass.
        assertEquals(statu, next.getIntExtra("from_statu", 0))
        // The tool must finish itself when it opens the result page.
        assertTrue(tool.isFinishing)
        // The page is built from the very intent the tool sent, so it sees the same from_statu.
        return page(next).findViewById<TextView>(R.id.tv_style_ok).text.toString()
    }

    private fun page(i: Intent): SYFinishActivity {
        val a = Robolectric.buildActivity(SYFinishActivity::class.java, i).setup().get()
        // Lets the work the page posts while starting up run before its views are read.
        idle(50)
        return a
    }

    /**
     * Builds the intent the result page reads; here 2 is phone cooling and 5 the safety test, as
     * the tests above show.
     */
    private fun statu(s: Int) = Intent().putExtra("from_statu", s)

    @Test
    fun deepClean() {
        assertEquals("共清理了1.4GB垃圾", result(DeepCleanActivitySY::class.java, 1, 2900))
    }

    @Test
    fun phoneCooling() {
        val text = result(PhoneCoolingActivitySY::class.java, 2, 4900)
        // matchEntire needs the whole text to match and captures the number with one decimal, so a
        // temperature sentence ending in 24.3°C gives 24.3; any value from 21.8 to 26.8 passes.
        val t = Regex("当前电池温度(\\d+\\.\\d)°C").matchEntire(text)!!.groupValues[1].toDouble()
        assertTrue(text, t in 21.8..26.8)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Lottie plays only in a window marked visible
    fun speedUp() {
        val text = result(NowSpeedActivitySY::class.java, 3, 0)
        // The speed-up screen keeps the percentage it shows under net_speed; it must lie in 15..24
        // and the result text must carry the same number, so 18 gives +18%.
        val n = SPUtils.getInstance().getInt("net_speed")
        assertTrue("$n", n in 15..24)
        assertEquals("优化后速度+$n%", text)
    }

    @Test
    fun powerSave() {
        assertEquals("续航时间已延长30分钟", result(PowerSaveActivitySY::class.java, 4, 5900))
    }

    @Test
    fun safetyTest() {
        assertEquals("该网络未发生安全隐患", result(SafeSpeedActivitySY::class.java, 5, 2900))
    }

    @Test
    fun withinFiveMinutesEachToolGoesStraightToItsResult() {
        // Each tool is set up twice in a row; the second copy, run within five minutes of the
        // first, must start the result page during setup with from_statu i + 1 and finish, with no
        // clock advanced at all.
        listOf(DeepCleanActivitySY::class.java, PhoneCoolingActivitySY::class.java, NowSpeedActivitySY::class.java,
            PowerSaveActivitySY::class.java, SafeSpeedActivitySY::class.java).forEachIndexed { i, cls ->
            Robolectric.buildActivity(cls).setup()
            val again = Robolectric.buildActivity(cls).setup().get()
            assertEquals(i + 1, shadowOf(again).nextStartedActivity.getIntExtra("from_statu", 0))
            assertTrue(again.isFinishing)
        }
    }

    /**
     * A 1000 dp tall screen gives the RecyclerView room to lay out all four rows, since childCount
     * counts only rows that are laid out.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    fun resultPageListsToolsWithTheUsedOneLastAndOpensThem() {
        // opened first in a process: no ThresholdConfig made yet
        ThresholdConfig.instance = null
        // From phone cooling (2), with no ThresholdConfig, the page shows a temperature of 26.0°C.
        val a = page(statu(2))
        assertEquals("当前电池温度26.0°C", a.findViewById<TextView>(R.id.tv_style_ok).text.toString())
        // The stored order puts the used tool last: cooling (2) moves behind 1, 3 and 4.
        assertEquals("1,3,4,2", SPUtils.getInstance().getString("finishitemIds", ""))
        val list = a.findViewById<RecyclerView>(R.id.recycle_view)
        val titles = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_item_title).text.toString()
        }
        // The rows follow the stored ids 1, 3, 4, 2 in that order.
        assertEquals(listOf("深度清理", "一键加速", "一键省电", "手机降温"), titles)
        // Tapping the fourth row, the cooling tool, opens PhoneCoolingActivitySY and closes the
        // page.
        list.getChildAt(3).findViewById<android.view.View>(R.id.cl_root).performClick()
        assertEquals(PhoneCoolingActivitySY::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)

        // a result without a tool row keeps the order; the back icon closes it
        val b = page(statu(5))
        assertEquals("1,3,4,2", SPUtils.getInstance().getString("finishitemIds", ""))
        b.findViewById<android.view.View>(R.id.iv_com_back).performClick()
        assertTrue(b.isFinishing)
    }
}
