/*
 * Runs the repositories' feedback upload and update check against a local BackendStub, pointing
 * the data layer at it through the sy.api.url system property. Server data must come back as
 * Success, and server refusals or an unreachable address as SYResultData.Error.
 */
package com.cytaria.wifi.functional

import app.remote.datasource.RemoteDataSource
import app.repository.FeedbackRepository
import app.repository.MainRepository
import backend.BackendStub
import com.cytaria.wifi.functional.bean.SYFeedbackBean
import com.cytaria.wifi.functional.bean.SYUpdateRequest
import com.cytaria.wifi.functional.bean.base.SYResultData
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Feedback upload and update check through the repositories, as the view models call them. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * JUnit creates a new test instance per test, so each test starts its own stub, and tearDown
     * stops it.
     */
    private val stub = BackendStub.start()

    @Before
    fun setUp() {
        System.setProperty("sy.api.url", stub.url)
    }

    @After
    fun tearDown() {
        stub.stop()
        System.clearProperty("sy.api.url")
    }

    private fun feedback(content: String) =
        runBlocking { FeedbackRepository(RemoteDataSource()).feedback(SYFeedbackBean(content, "qq 1")) }

    private fun update(key: String) =
        runBlocking { MainRepository(RemoteDataSource()).getUpdate(SYUpdateRequest().apply { configKey = key }) }

    /**
     * The cast throws ClassCastException when the result is not an Error, so calling this alone
     * already asserts an error.
     */
    private fun error(r: SYResultData<*>) = (r as SYResultData.Error).exception.message!!

    @Test
    fun serverDataComesBackAsSuccess() {
        assertEquals(SYResultData.Success("ok"), feedback("slow wifi"))
        assertEquals("slow wifi", stub.feedbacks.single()["content"])
        val bean = (update("version_message_info") as SYResultData.Success).data!!
        assertEquals(1, bean.status)
        assertEquals("1.1.0", JSONObject(bean.configValue).getString("versionId"))
    }

    @Test
    fun refusalsAndNoServerGiveError() {
        assertTrue(error(feedback("")).contains("content is empty"))
        assertTrue(stub.feedbacks.isEmpty())
        assertTrue(error(update("nope")).contains("config not found: nope"))
        // Starting and at once stopping a stub yields an address with nothing listening, to
        // exercise connection failures.
        val dead = BackendStub.start().apply { stop() }
        System.setProperty("sy.api.url", dead.url)
        // Results are discarded on purpose: the cast inside error is the assertion for both calls.
        error(feedback("slow wifi"))
        error(update("version_message_info"))
    }
}
