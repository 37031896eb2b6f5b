// Stand-in for the status-bar library's StatusBarStyle: sets the status bar icon shade.
package statusbar.lib.core

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

class StatusBarStyle private constructor(private val activity: Activity) {
    private var dark = false

    fun darkFont(dark: Boolean): StatusBarStyle {
        this.dark = dark
        return this
    }

    fun apply() {
        val window = activity.window
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = dark
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): StatusBarStyle = StatusBarStyle(activity)
    }
}
