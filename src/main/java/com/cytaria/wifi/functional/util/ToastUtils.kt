/*
 * Shows a short toast from the application context, so callers need no activity.
 */
package com.cytaria.wifi.functional.util

import android.widget.Toast
import com.cytaria.wifi.functional.app.SYApplication

object ToastUtils {
    fun showShort(text: String) {
        Toast.makeText(SYApplication.instance, text, Toast.LENGTH_SHORT).show()
    }
}
