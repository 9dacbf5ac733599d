/*
 * Renders the first second of a cold start into target/app-start.png. The launcher activity's
 * decor view is drawn into a bitmap the size of the window, and then any dialog still showing is
 * drawn on top. NATIVE graphics mode gives real drawing. The qualifiers fix a 360x640 dp screen at
 * xhdpi, which is 720x1280 pixels.
 */
package cn.galrarex.blehelper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import cn.galrarex.blehelper.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host: Robolectric loads the manifest and resources, creates MyApplication,
 * launches the launcher activity, runs the main looper for about a second and saves a picture of the
 * screen (run with `mvn -q test -Dtest=AppLauncher`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val root = activity.window.decorView
        // The size comes from the laid-out decor view, so setup and the idle before this line must
        // have run first.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // a shown dialog lives in a window of its own: draw it over the activity, centred as on screen
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { window ->
            // the window manager dims what lies behind a dialog
            canvas.drawColor(Color.argb((window.attributes.dimAmount * 255).toInt(), 0, 0, 0))
            val dialogView = window.decorView
            canvas.save()
            // On a 720-pixel-wide root, a 600-pixel dialog starts at x = 60, and it is centred the
            // same way vertically.
            canvas.translate((root.width - dialogView.width) / 2f, (root.height - dialogView.height) / 2f)
            dialogView.draw(canvas)
            canvas.restore()
        }
        val file = File("target/app-start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }
}
