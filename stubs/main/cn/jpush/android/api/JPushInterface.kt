// Stand-in for the push SDK's JPushInterface: records the reported message ids.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    val opened = mutableListOf<String>()

    @JvmStatic
    fun reportNotificationOpened(context: Context, msgId: String, whichPushSDK: Byte) {
        opened.add(msgId)
    }
}
