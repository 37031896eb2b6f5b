/*
 * Subclasses JPush's DActivity and overrides only onCreate and onNewIntent, each of which just
 * calls the superclass.
 */
package com.cytaria.wifi.functional.ui.jpush

import android.content.Intent
import android.os.Bundle
import cn.jpush.android.service.DActivity

class JDActivity : DActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }
}
