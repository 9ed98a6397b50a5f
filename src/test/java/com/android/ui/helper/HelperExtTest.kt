/*
 * Robolectric tests of the helper extensions: a suspending camera permission request, suspendShow
 * turning a MaterialDialog's outcome into a MaterialDialogResult, and finding a ViewBinding type
 * argument through a class hierarchy. Suspending calls are launched in the activity's
 * lifecycleScope and resumed by idling the main looper, so each test drives the event, idles, then
 * reads what the coroutine stored.
 */
package com.android.ui.helper

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HelperExtTest {
    class Host : AppCompatActivity() {
        val permission = ActivityResultLauncher.Permission(this)
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    class SampleBinding(private val root: View) : ViewBinding {
        override fun getRoot() = root
        companion object {
            @JvmStatic
            fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = SampleBinding(View(inflater.context))
        }
    }

    /**
     * Leaf binds the ViewBinding argument only through Middle, two levels up; Screen leaves it
     * unbound.
     */
    abstract class Screen<B : ViewBinding>
    abstract class Middle : Screen<SampleBinding>()
    class Leaf : Middle()

    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Robolectric.buildActivity(Host::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    @Test
    fun permissionLauncherReturnsTheGrantedResult() {
        var granted: Boolean? = null
        // launchForCamera suspends until a result arrives, so granted stays null until the grant
        // below is delivered and the looper idled.
        host.lifecycleScope.launch { granted = host.permission.launchForCamera() }
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Robolectric records the request without answering it, so the test answers through the
        // activity's callback with the same request code.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals(true, granted)
        assertEquals(true, host.permission.latestResult())
    }

    private fun show(act: (MaterialDialog) -> Unit): MaterialDialogResult? {
        val dialog = MaterialDialog(host).positiveButton(text = "Yes").negativeButton(text = "No")
        var result: MaterialDialogResult? = null
        // The first idle lets the dialog show before act runs; the second lets suspendShow resume
        // and store result, which otherwise stays null.
        host.lifecycleScope.launch { result = host.suspendShow(dialog) }
        idle()
        act(dialog)
        idle()
        return result
    }

    @Test
    fun suspendShowReportsPositiveNegativeAndCancelled() {
        assertEquals(MaterialDialogResult(positive = true), show { it.getActionButton(WhichButton.POSITIVE).performClick() })
        assertEquals(MaterialDialogResult(negative = true), show { it.getActionButton(WhichButton.NEGATIVE).performClick() })
        // Each expected value sets one flag, so equality also checks that the other flags keep
        // their defaults.
        assertEquals(MaterialDialogResult(isCanceled = true), show { it.cancel() })
    }

    @Test
    fun typeParameterIsFoundTwoLevelsUp() {
        val kClass = Leaf::class.getTypeParameterKClass<ViewBinding>(ViewBinding::class)
        assertEquals(SampleBinding::class, kClass)
        // The instance must be built from the found class without throwing; nothing else about it
        // is checked.
        kClass.createViewBinding(host, null)

        // With no binding argument anywhere up the hierarchy the search fails instead of spinning.
        val search = Executors.newSingleThreadExecutor().submit(Callable {
            runCatching { Screen::class.getTypeParameterKClass<ViewBinding>(ViewBinding::class) }
        })
        // get waits at most five seconds and throws TimeoutException after that, failing the test
        // rather than hanging it; runCatching turns an exception from the search into the failure
        // isFailure expects.
        assertTrue(search.get(5, TimeUnit.SECONDS).isFailure)
    }
}
