// Stands in for the kotlin-android-extensions synthetic properties of activity_phone_speed_up (the plugin no longer loads in Kotlin 1.9).
package kotlinx.android.synthetic.main.activity_phone_speed_up

import android.app.Activity
import com.airbnb.lottie.LottieAnimationView
import com.cytaria.wifi.functional.R

val Activity.iv_phone_speed: LottieAnimationView get() = findViewById(R.id.iv_phone_speed)
