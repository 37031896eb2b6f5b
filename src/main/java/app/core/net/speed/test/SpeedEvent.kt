package app.core.net.speed.test

/**
 * type 3: latency in ms, 5: download speed in KB/s, 6: score 0..100.
 */
data class SpeedEvent(val type: Int, val data: Int)
