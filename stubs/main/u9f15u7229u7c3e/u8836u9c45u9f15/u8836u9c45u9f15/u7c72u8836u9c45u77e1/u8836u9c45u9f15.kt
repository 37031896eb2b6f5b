// Stand-in for the helper library's u8836u9c45u9f15: starts an activity with the given extras.
package u9f15u7229u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object u8836u9c45u9f15 {
    @JvmStatic
    fun 糴蠶竈颱癵籲鼕癵簾(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        for ((key, value) in params) {
            when (value) {
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value as Serializable?)
            }
        }
        context.startActivity(intent)
    }
}
