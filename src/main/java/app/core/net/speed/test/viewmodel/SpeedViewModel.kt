/*
 * Runs a network speed test on one background thread: it times a GET to the ping endpoint, streams
 * a download while reporting its rate, and then posts a 0..100 score. Every result reaches
 * observers as a SpeedEvent on speedEvent, set on the main thread through mainHandler. The stopped
 * flag is written by onCleared and read by the worker; it ends the read loop and drops later
 * posts. worker holds only the latest thread started, and that is the one onCleared interrupts.
 */
package app.core.net.speed.test.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.net.speed.test.SpeedEvent
import com.cytaria.wifi.functional.net.NEW_URL
import com.cytaria.wifi.functional.net.getHost
import java.net.HttpURLConnection
import java.net.URL

class SpeedViewModel : ViewModel() {

    val speedEvent: MutableLiveData<SpeedEvent?> = MutableLiveData()

    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var stopped = false
    private var worker: Thread? = null

    fun startTest() {
        // The sy.api.url system property, when set, replaces the host from getHost. The base is
        // joined to the paths with no separator, so it has to end with a slash.
        val base = System.getProperty("sy.api.url") ?: getHost(NEW_URL)
        worker = Thread {
            val latency = ping("${base}speedtest/ping")
            // The latency is posted as type 3 even when it is 0, the failure value.
            post(3, latency)
            val best = download("${base}speedtest/download?bytes=$DOWNLOAD_BYTES")
            // The score is posted only if the test was not cleared; download has already posted
            // its final type-5 reading.
            if (!stopped) post(6, score(best, latency))
        }.apply { start() }
    }

    // Each event goes through the main handler so none is coalesced away
    private fun post(type: Int, data: Int) {
        // After onCleared no event is queued, so a cleared ViewModel publishes nothing new.
        if (stopped) return
        val e = SpeedEvent(type, data)
        mainHandler.post { speedEvent.value = e }
    }

    private fun open(url: String): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        // Connect and read each time out after TIMEOUT (3000 ms); a stalled read throws into the
        // caller's catch.
        conn.connectTimeout = TIMEOUT
        conn.readTimeout = TIMEOUT
        conn.useCaches = false
        return conn
    }

    /** Milliseconds of a GET round trip, 0 when it fails. */
    private fun ping(url: String): Int {
        return try {
            // The clock starts before connecting, so latency covers connect, request and reading
            // the whole body.
            val start = System.currentTimeMillis()
            val conn = open(url)
            try {
                // A non-200 reply counts as failure and yields 0; the finally block still
                // disconnects.
                if (conn.responseCode != 200) return 0
                // The body is read fully before the clock stops, and the result is clamped to at
                // least 1 ms so a success never reads as 0.
                conn.inputStream.use { it.readBytes() }
            } finally {
                conn.disconnect()
            }
            (System.currentTimeMillis() - start).toInt().coerceAtLeast(1)
        } catch (e: Exception) {
            // Any exception, such as a timeout or a malformed URL, gives 0.
            0
        }
    }

    /** Downloads, posting KB/s about every 200 ms and at the end; returns the best KB/s, 0 when it fails. */
    private fun download(url: String): Int {
        var best = 0
        try {
            val conn = open(url)
            try {
                if (conn.responseCode != 200) {
                    // A non-200 reply still posts a type-5 reading of 0, so observers see the
                    // download phase end.
                    post(5, 0)
                    return 0
                }
                val start = System.nanoTime()
                // lastPost starts at start, so the first interim reading comes only after 200 ms
                // of reading.
                var lastPost = start
                var total = 0L
                val buf = ByteArray(8192)
                conn.inputStream.use { input ->
                    while (!stopped) {
                        // The loop ends at end of stream or when stopped is set; after a stop the
                        // final post below is dropped by post itself.
                        val n = input.read(buf)
                        if (n < 0) break
                        total += n
                        val now = System.nanoTime()
                        // 200_000_000 ns is 200 ms. Example: 1,048,576 bytes read after 0.5 s give
                        // 1024 KB/s.
                        if (now - lastPost >= 200_000_000L) {
                            lastPost = now
                            val kbs = kbPerSecond(total, now - start)
                            if (kbs > best) best = kbs
                            post(5, kbs)
                        }
                    }
                }
                // The final rate covers the whole transfer and can exceed every interim one, so
                // best is checked again.
                val kbs = kbPerSecond(total, System.nanoTime() - start)
                if (kbs > best) best = kbs
                post(5, kbs)
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            // An exception posts 0 but still returns whatever best was reached before it.
            post(5, 0)
        }
        return best
    }

    /**
     * Computes KB/s as bytes/1024 divided by seconds. Elapsed time is floored at 1 ms so it never
     * divides by zero, and the result is capped at Int.MAX_VALUE. Example: 4,194,304 bytes in 2e9
     * ns give 4096/2 = 2048.
     */
    private fun kbPerSecond(bytes: Long, nanos: Long): Int {
        val seconds = nanos.coerceAtLeast(1_000_000L) / 1e9
        return (bytes / 1024.0 / seconds).coerceAtMost(Int.MAX_VALUE.toDouble()).toInt()
    }

    // 70 points for speed (full at 10 MB/s), 30 for latency (full under 10 ms, none from 300 ms)
    private fun score(bestKbs: Int, latency: Int): Int {
        // Integer math: 5120 KB/s gives 5120*70/10240 = 35, and anything from 10240 up gives 70.
        // The cap also keeps the product inside Int.
        val speedPart = bestKbs.coerceAtMost(10240) * 70 / 10240
        // Latency 0 means ping failed and earns nothing. Example: 155 ms gives (300-155) = 145 and
        // 145*30/290 = 15. 5 ms clamps to 290 and gives 30, and 300 ms or more gives 0.
        val latencyPart = if (latency > 0) ((300 - latency).coerceIn(0, 290) * 30 / 290) else 0
        return speedPart + latencyPart
    }

    override fun onCleared() {
        // The flag is set before the interrupt so the worker's loop and post both see the stop.
        stopped = true
        worker?.interrupt()
        // Events already queued but not yet delivered are discarded.
        mainHandler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    companion object {
        private const val TIMEOUT = 3000
        /**
         * 4 MiB, sent to the download endpoint as the bytes parameter.
         */
        private const val DOWNLOAD_BYTES = 4 * 1024 * 1024
    }
}
