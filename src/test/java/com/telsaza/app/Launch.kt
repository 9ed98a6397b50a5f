/*
 * Also holds the helpers the other app tests share. runUntil pumps the main looper until a
 * condition holds. coldStart goes from the launcher intent to a main screen whose tab has loaded.
 * decorFragment reaches the current tab. The start test waits for every visible thumbnail to load,
 * draws the window once so its fades begin, and writes the PNG before dumping the visible view
 * tree.
 */
package com.telsaza.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import com.telsaza.app.fragments.DecorFragment
import java.io.File
import java.time.Duration
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as Android would: the API stand-in, the Application from the manifest, the
 * launcher intent, the splash handing over to the main screen. It waits until the frames tab shows
 * its frames, saves a screenshot under target/, prints its path and the visible views, and stops.
 * The README's start command runs it; `mvn test` does not (Surefire's patterns leave it out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val main = coldStart().get()
        val rows = main.decorFragment().binding.recyclerView
        // Every thumbnail on screen has loaded once no row shows its spinner.
        runUntil { rows.childCount > 1 && (0 until rows.childCount).none { rows.getChildAt(it).findViewById<View>(R.id.progress_bar).isVisible } }
        // The thumbnails cross-fade in from the first frame drawn: draw one, then let the fade end.
        main.window.decorView.drawToBitmap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val png = File("target/launch/main-screen.png").absoluteFile
        png.parentFile!!.mkdirs()
        png.outputStream().use { main.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png")
        println("Visible views:")
        printViews(main.window.decorView, 1)
    }

    /**
     * Prints only shown views, two spaces per level, adding the resource entry name and any
     * non-empty text. Ids with no resource entry are caught and print no name.
     */
    private fun printViews(view: View, depth: Int) {
        if (!view.isShown) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), depth + 1)
    }

    companion object {
        @JvmField
        @ClassRule
        val api = TestSupport.apiForApp

        /** Runs the main looper with its clock moving on until [done] holds. */
        fun runUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
            // The deadline is wall-clock time, while each round moves the looper clock by 50 ms,
            // so 20 000 ms means 20 real seconds.
            val end = System.currentTimeMillis() + timeoutMs
            while (!done()) {
                check(System.currentTimeMillis() < end) { "Timed out waiting" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                // The short sleep gives background threads, such as network loads, time between
                // rounds.
                Thread.sleep(5)
            }
        }

        /** From the launcher intent to the main screen with its first tab listed. */
        fun coldStart(): ActivityController<out MainActivity> {
            val app = RuntimeEnvironment.getApplication()
            // The manifest's launcher intent names the splash, and its class is loaded by name
            // from the intent's component.
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val splash = Robolectric.buildActivity(activityClass<Activity>(launcher), launcher).setup()
            var next: Intent? = null
            // The splash hands over by starting an activity. It must be finishing by then, and it
            // is destroyed before the main activity is built from the intent it started.
            runUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
            check(splash.get().isFinishing)
            splash.pause().stop().destroy()
            val main = Robolectric.buildActivity(activityClass<MainActivity>(next!!), next).setup()
            // The main screen counts as ready once its current tab lists more than one item.
            runUntil { main.get().decorFragment().theAdapter.itemCount > 1 }
            return main
        }

        /**
         * The intents used here must be explicit: a missing component fails at the !!.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T : Activity> activityClass(intent: Intent) = Class.forName(intent.component!!.className) as Class<T>

        /** The tab showing in the main screen's NavHostFragment. */
        fun MainActivity.decorFragment() = binding.navHostFragment.getFragment<NavHostFragment>()
            .childFragmentManager.primaryNavigationFragment as DecorFragment
    }
}
