// Stands in for the kotlin-android-extensions synthetic properties of activity_power_save (the plugin no longer loads in Kotlin 1.9).
package kotlinx.android.synthetic.main.activity_power_save

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cytaria.wifi.functional.view.NumberAnimTextView
import com.cytaria.wifi.functional.R

val Activity.iv_battery_back: ImageView get() = findViewById(R.id.iv_battery_back)
val Activity.rl_battery: RelativeLayout get() = findViewById(R.id.rl_battery)
val Activity.iv_battery_opt: LottieAnimationView get() = findViewById(R.id.iv_battery_opt)
val Activity.tv_per: NumberAnimTextView get() = findViewById(R.id.tv_per)
val Activity.tv_battery_text2: TextView get() = findViewById(R.id.tv_battery_text2)
