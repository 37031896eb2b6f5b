// Stands in for the kotlin-android-extensions synthetic properties of activity_deep_clean (the plugin no longer loads in Kotlin 1.9).
package kotlinx.android.synthetic.main.activity_deep_clean

import android.app.Activity
import com.cytaria.wifi.functional.view.NumberAnimTextView
import com.cytaria.wifi.functional.R

val Activity.natv: NumberAnimTextView get() = findViewById(R.id.natv)
