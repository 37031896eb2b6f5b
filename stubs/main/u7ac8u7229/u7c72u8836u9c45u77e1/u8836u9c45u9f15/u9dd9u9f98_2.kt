// Stand-in for the immersion-bar library's u9dd9u9f98_2: sets the status bar icon shade and colour.
package u7ac8u7229.u7c72u8836u9c45u77e1.u8836u9c45u9f15

import android.app.Activity
import androidx.core.content.ContextCompat
import statusbar.lib.core.StatusBarStyle

class u9dd9u9f98_2 private constructor(private val activity: Activity) {
    private var dark = false
    private var colorRes = 0

    fun 龘鼕糴(dark: Boolean): u9dd9u9f98_2 {
        this.dark = dark
        return this
    }

    fun 鱅簾颱齇爩齇鷙竈(colorRes: Int): u9dd9u9f98_2 {
        this.colorRes = colorRes
        return this
    }

    fun 糴籲貜鱅鱅竈蠶() {
        StatusBarStyle.with(activity).darkFont(dark).apply()
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    companion object {
        @JvmStatic
        fun 齇籲鼕(activity: Activity): u9dd9u9f98_2 = u9dd9u9f98_2(activity)
    }
}
