/*
 * Runs NetSpeedActivitySY against a local BackendStub or an address with no server. It sleeps in
 * real time and runs the paused main looper by turns until the page starts its result screen. An
 * observer on SpeedViewModel, registered before setup, captures the latency the page reports. The
 * tests compare it, the shown speeds and the value stored in ThresholdConfig with
 * SYFinishActivity's text. tearDown clears the server property and the ThresholdConfig singleton,
 * so readings never carry from one test to the next.
 */
package com.cytaria.wifi.functional

import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.core.net.speed.test.viewmodel.SpeedViewModel
import app.settings.ThresholdConfig
import backend.BackendStub
import com.cytaria.wifi.functional.ui.main.SYFinishActivity
import com.cytaria.wifi.functional.ui.netspeed.NetSpeedActivitySY
import com.cytaria.wifi.functional.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

/** The speed test measures against the server, shows its readings and opens result 6. */
@RunWith(RobolectricTestRunner::class)
class NetSpeedTest {
    private val stub = BackendStub.start()

    @After
    fun tearDown() {
        stub.stop()
        System.clearProperty("sy.api.url")
        ThresholdConfig.instance = null
    }

    /** Runs the page to its result; returns it, the latency the test measured and the result intent. */
    private fun run(url: String): Triple<NetSpeedActivitySY, Int, Intent> {
        System.setProperty("sy.api.url", url)
        val controller = Robolectric.buildActivity(NetSpeedActivitySY::class.java)
        var latency = -1
        // The view model is fetched from the controller's activity before setup, so the activity
        // later gets the same instance and the observer misses no event; events of type 3 carry
        // the latency.
        ViewModelProviders.of(controller.get()).get(SpeedViewModel::class.java)
            .speedEvent.observeForever { if (it?.type == 3) latency = it.data }
        val page = controller.setup().get()
        // The deadline uses 20 s of real time because the measurement runs on other threads; each
        // round sleeps 50 ms, then runs 50 ms of looper time.
        val end = System.currentTimeMillis() + 20_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            // Consumes the started intent, so the loop ends on the first start it sees.
            next = shadowOf(page).nextStartedActivity
        }
        assertEquals(SYFinishActivity::class.java.name, next!!.component!!.className)
        assertEquals(6, next.getIntExtra("from_statu", 0))
        assertTrue(page.isFinishing)
        // let the counters' 2 s run out: the readings must stay
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        return Triple(page, latency, next)
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun measuresAndShowsResult() {
        val (page, latency, next) = run(stub.url)
        assertTrue(latency > 0)
        // The latency shows as a plain integer, equal to the value from the event.
        assertEquals("$latency", text(page, R.id.tv_nds))
        val speed = text(page, R.id.tv_speed)
        assertTrue(speed.toFloat() > 0)
        // The upload reading shows the same figure as the main speed.
        assertEquals(speed, text(page, R.id.tv_up_speed))
        assertTrue(text(page, R.id.tv_down_speed).toInt() in 100..199)
        val mbs = ThresholdConfig.getInstance().downloadSpeed
        // The shown speed is the value saved in ThresholdConfig, and the result screen prints it
        // followed by MB/S.
        assertEquals(speed.toFloat(), mbs)
        val result = Robolectric.buildActivity(SYFinishActivity::class.java, next).setup().get()
        assertEquals("${mbs}MB/S", text(result, R.id.tv_finish_context))
        assertTrue(text(result, R.id.tv_style_ok).matches(Regex("相当于\\d+MB带宽")))
    }

    @Test
    fun noServerShowsZeroAndStillEnds() {
        // Readings stay at 0.00 when nothing answers, yet the page still ends on result 6.
        val page = run(BackendStub.start().apply { stop() }.url).first
        assertEquals("0.00", text(page, R.id.tv_nds))
        assertEquals("0.00", text(page, R.id.tv_speed))
    }

    @Test
    fun recentTestOpensResultAtOnce() {
        // A net_time one minute old counts as recent. The page skips measuring and starts result 6
        // during setup, with no looper idling needed.
        SPUtils.getInstance().put("net_time", Date().time - 60_000)
        val page = Robolectric.buildActivity(NetSpeedActivitySY::class.java).setup().get()
        assertEquals(6, shadowOf(page).nextStartedActivity.getIntExtra("from_statu", 0))
        assertTrue(page.isFinishing)
    }
}
