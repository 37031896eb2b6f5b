// Stand-in for Anko's startActivity: starts T with the given extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import u9f15u7229u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    u8836u9c45u9f15.糴蠶竈颱癵籲鼕癵簾(this, T::class.java, params)
