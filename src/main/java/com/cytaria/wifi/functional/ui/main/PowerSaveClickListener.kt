/*
 * A singleton click listener whose onClick body is empty, so any click it receives has no effect.
 */
package com.cytaria.wifi.functional.ui.main

import android.view.View

object PowerSaveClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
