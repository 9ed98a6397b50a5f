/*
 * Robolectric tests of FlexibleViewController, run from a minimal activity whose content view is a
 * FocusAwareCoordinator. Player takes the role of the hosted fragment and Feature that of an
 * add-on; each records the calls the controller makes, so the tests can check their order and who
 * handles back. Sheet and mode changes show only once the main looper is idled, so the tests idle
 * it before reading them.
 */
package androidx.coordinatorlayout.widget

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlexibleViewControllerTest {
    class Host : AppCompatActivity() {
        lateinit var coordinator: FocusAwareCoordinator
        override fun onCreate(savedInstanceState: Bundle?) {
            // The Material theme is set before super.onCreate, so views built afterwards, the
            // Material ones included, find the theme they need.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            coordinator = FocusAwareCoordinator(this)
            setContentView(coordinator)
        }
    }

    class Player : Fragment(), FlexibleViewController.TheFragment {
        val calls = ArrayList<String>()
        var backResult = false
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
        override fun justShownBy(sender: FlexibleViewController) { calls += "shown" }
        override fun willRelease(sender: FlexibleViewController) {
            // Separates a release announced while the controller still returns this fragment from
            // one sent after it has been replaced.
            calls += if (sender.getFragment<Fragment>() === this) "release-while-in" else "release-after"
        }
        override fun sizeOfCurrentPlayerView() = Size(160, 90)
        override fun onBackPressed(sender: FlexibleViewController, context: AppCompatActivity): Boolean {
            calls += "back"
            return backResult
        }
    }

    /**
     * Counts back presses and answers with consumes; its lifecycle callbacks do nothing, since
     * only back handling is tested here.
     */
    private class Feature(private val consumes: Boolean) : FlexibleViewController.TheFeature() {
        var backs = 0
        override fun onCreate(sender: FlexibleViewController, context: AppCompatActivity) = Unit
        override fun onStop(sender: FlexibleViewController, context: AppCompatActivity) = Unit
        override fun onStart(sender: FlexibleViewController, context: AppCompatActivity) = Unit
        override fun onDestroy(sender: FlexibleViewController, context: AppCompatActivity) = Unit
        override fun onBackPressed(sender: FlexibleViewController, context: AppCompatActivity): Boolean {
            backs++
            return consumes
        }
    }

    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Robolectric.buildActivity(Host::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun insertingAFragmentTellsTheOutgoingOneFirst() {
        val controller = FlexibleViewController(host.coordinator, host)
        val first = Player()
        val second = Player()
        controller.insertFragment(first)
        controller.insertFragment(second)
        // release-while-in shows that first was told it was leaving while the controller still
        // returned it, before second took its place.
        assertEquals(listOf("shown", "release-while-in"), first.calls)
        assertEquals(listOf("shown"), second.calls)
        assertSame(second, controller.getFragment<Player>())
        assertSame(host.coordinator.fragmentContainerView, second.requireView().parent)
    }

    @Test
    fun backGoesToTheFeaturesFirst() {
        val consuming = Feature(true)
        val controller = FlexibleViewController(host.coordinator, host, listOf(Feature(false), consuming))
        val player = Player()
        controller.insertFragment(player)
        // The second feature consumes back, so the controller reports it handled and player is
        // never asked: its calls stay at just shown.
        assertTrue(controller.onBackPressed(host))
        assertEquals(1, consuming.backs)
        assertEquals(listOf("shown"), player.calls)

        val passing = Feature(false)
        // This controller shares host and coordinator but never had player inserted, yet still
        // reaches it: its only feature passes, so back falls through to player, whose backResult
        // becomes the answer.
        val second = FlexibleViewController(host.coordinator, host, listOf(passing))
        player.backResult = true
        assertTrue(second.onBackPressed(host))
        assertEquals(1, passing.backs)
        assertEquals("back", player.calls.last())
    }

    @Test
    fun fullscreenTogglesAndPullingDownLeavesIt() {
        val controller = FlexibleViewController(host.coordinator, host)
        // After each call, idle lets the change settle before it is read; the first wannaPullDown
        // leaves full mode and the second collapses the bottom sheet.
        controller.enterFullscreenModeOrNot()
        idle()
        assertTrue(controller.isInFullMode())
        controller.wannaPullDown()
        idle()
        assertFalse(controller.isInFullMode())
        controller.wannaPullDown()
        idle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, controller.bottomSheetStateLiveData.value)
    }

    @Test
    fun stateIsPublishedAfterTheFirstLayoutAndTheHiddenSheetTakesNoFocus() {
        // Out of touch mode, a view needs only isFocusable to take focus, so the requestFocus
        // results below reflect the sheet's state.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val coordinator = FocusAwareCoordinator(host)
        val controller = FlexibleViewController(coordinator, host)
        idle()
        // The coordinator is neither attached nor laid out yet, so no state has been published.
        assertNull(controller.bottomSheetStateLiveData.value)
        host.setContentView(coordinator)
        val player = Player().also { controller.insertFragment(it) }
        val view = player.requireView().apply { isFocusable = true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, controller.bottomSheetStateLiveData.value)
        assertFalse(view.requestFocus())

        controller.expandBottomSheet()
        // A full second lets the expand settle before focus is tried again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.requestFocus())
        controller.hideBottomSheet()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(view.hasFocus())
        assertFalse(view.requestFocus())
    }

    @Test
    fun userLeaveHintWithAFragmentEntersPictureInPicture() {
        // Makes the host's package manager report picture-in-picture support.
        shadowOf(host.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val controller = FlexibleViewController(host.coordinator, host)
        // This first hint comes with the flag set and no fragment inserted, so picture-in-picture
        // must not start; the second, with a fragment and the flag not set again, expands the
        // sheet and enters it.
        controller.ignoreNextUserLeaveHint = true
        controller.onUserLeaveHint(host)
        assertFalse(host.isInPictureInPictureMode)

        controller.insertFragment(Player())
        controller.onUserLeaveHint(host)
        assertTrue(controller.bottomSheetExpanded())
        assertTrue(host.isInPictureInPictureMode)
    }
}
