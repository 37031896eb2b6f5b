/*
 * Click throttling: doubleClick installs a listener that passes on at most one click per
 * one-second window.
 */
package com.cytaria.wifi.functional.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    /**
     * Repeated clicks within this window count once.
     */
    private const val WINDOW_MS = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, onEvent: OnEvent) {
        // Each call keeps its own last time in the listener's closure; 0 means no click has passed
        // yet.
        var last = 0L
        view.setOnClickListener {
            // elapsedRealtime is monotonic, so changes to the wall clock do not affect the window.
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= WINDOW_MS) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
