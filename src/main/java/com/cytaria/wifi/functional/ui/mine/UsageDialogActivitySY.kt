/*
 * Shows a full-width dialog-style screen pinned to the bottom of the window, plays the frame
 * animation held by iv_usage_anim as soon as the view is built, and stops it when the activity is
 * destroyed.
 */
package com.cytaria.wifi.functional.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cytaria.wifi.functional.R

class UsageDialogActivitySY : AppCompatActivity() {

    var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog)
        window.setGravity(Gravity.BOTTOM)
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // The cast throws if the image's drawable is not an AnimationDrawable, so the layout must
        // give iv_usage_anim an animation-list drawable.
        drawable = findViewById<ImageView>(R.id.iv_usage_anim)
            .drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        drawable?.run {
            if (isRunning) {
                stop()
            }
        }
    }
}
