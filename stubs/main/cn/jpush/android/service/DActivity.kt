// Stand-in for the push SDK's DActivity: a plain activity.
package cn.jpush.android.service

import android.app.Activity

open class DActivity : Activity()
