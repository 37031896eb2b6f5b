// Stand-in for the push SDK's WakedResultReceiver: hands the broadcast's "wake_type" int to onWake.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class WakedResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onWake(intent.getIntExtra("wake_type", 0))
    }

    open fun onWake(wakeType: Int) {
    }
}
