// Stands in for the kotlin-android-extensions synthetic properties of activity_safe_speed_sy (the plugin no longer loads in Kotlin 1.9).
package kotlinx.android.synthetic.main.activity_safe_speed_sy

import android.app.Activity
import android.widget.TextView
import com.cytaria.wifi.functional.view.NumberAnimTextView
import com.cytaria.wifi.functional.R

val Activity.tv_per: NumberAnimTextView get() = findViewById(R.id.tv_per)
val Activity.tv_battery_text2: TextView get() = findViewById(R.id.tv_battery_text2)
