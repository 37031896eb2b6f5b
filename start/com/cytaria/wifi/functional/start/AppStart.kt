/*
 * Launches the app as a launcher tap would and follows it to the home screen, reporting what it
 * reaches rather than asserting on it. The backend URL goes into the sy.api.url system property
 * and the scan results into the shadow WifiManager before the splash is built, so startup can use
 * both. Control passes from the splash through an optional agreement dialog and, if still needed,
 * a permission result delivered by hand, to MainActivity built from the intent the splash started;
 * the home view is then laid out, walked for its texts and drawn.
 */
package com.cytaria.wifi.functional.start

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import backend.BackendStub
import com.cytaria.wifi.functional.ui.MainActivity
import com.cytaria.wifi.functional.ui.splash.SplashActivityZs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The start: runs the app in its host, Robolectric, as Android does (README: "Start the app").
 * Backend stand-in on 127.0.0.1, launcher intent, agreement accepted, home with the Wi-Fi list;
 * prints the texts on screen and writes target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val backend = BackendStub.start()
        // Set before any activity is created, so a read of sy.api.url during startup sees the
        // running backend.
        System.setProperty("sy.api.url", backend.url)
        try {
            val app: Application = RuntimeEnvironment.getApplication()
            // So location permission checks see the permission as granted.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
            wifi.setScanResults(listOf(scan("Home-5G", "WPA2-PSK-CCMP", -45), scan("Cafe", "ESS", -70)))

            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            // setup() runs the splash through create, start and resume with the launcher intent,
            // as a launch from the home screen would.
            val splash = Robolectric.buildActivity(SplashActivityZs::class.java, launch).setup().get()
            println("launcher -> ${splash.javaClass.simpleName}")
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.let {
                println("agreement dialog shown; agreeing")
                it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            // Runs the main-thread work queued so far, so a start posted by the splash gets
            // recorded.
            shadowOf(Looper.getMainLooper()).idle()
            var next: Intent? = shadowOf(splash).nextStartedActivity
            // If the splash is still waiting on its permission request, the grant is delivered
            // directly; 0 is PackageManager.PERMISSION_GRANTED.
            if (next == null) {
                splash.onRequestPermissionsResult(0, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(0))
                next = shadowOf(splash).nextStartedActivity
            }
            // Built from the intent the splash sent, so MainActivity receives any extras it was
            // given.
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val root = main.window.decorView
            // The decor view is measured and laid out at a 1080x1920 phone size by hand, since
            // drawing and reading the views need real sizes.
            root.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, 1080, 1920)
            println("reached ${main.javaClass.simpleName}; on screen:")
            printTexts(root)
            // With NATIVE graphics mode, the draw renders real pixels into this bitmap.
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The relative path resolves against the working directory; if target does not exist
            // there, FileOutputStream throws.
            val out = File("target/start-screenshot.png")
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${out.absolutePath}")
        } finally {
            backend.stop()
        }
    }

    /**
     * Walks the tree depth-first and prints each non-blank TextView text indented by two spaces; a
     * view that is not VISIBLE is skipped along with all its children.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun scan(ssid: String, caps: String, level: Int) = ScanResult().apply {
        // The BSSID ends in the SSID length mod 10, so Home-5G gives 07 and Cafe gives 04, keeping
        // the two apart.
        SSID = ssid; BSSID = "02:00:00:00:00:0${ssid.length % 10}"; capabilities = caps; this.level = level
        // 2412 MHz is 2.4 GHz channel 1.
        frequency = 2412
    }
}
