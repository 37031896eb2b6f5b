// Stands in for the kotlin-android-extensions synthetic properties of activity_about_us_sy (the plugin no longer loads in Kotlin 1.9).
package kotlinx.android.synthetic.main.activity_about_us_sy

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.wifi.functional.R

val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
