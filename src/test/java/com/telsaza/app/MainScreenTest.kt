/*
 * Checks the main screen after a cold start. It covers the frames tab's list and the startup
 * interstitial, selecting a frame, switching tabs and coming back behind interstitials, the
 * brightness slider, and saving a photo. Ad progress is read from the event names logged under the
 * FA tag, and each test's activity is destroyed afterwards.
 */
package com.telsaza.app

import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageButton
import androidx.room.id
import androidx.recyclerview.widget.RecyclerView
import androidx.room.image
import androidx.room.locked
import com.google.android.ad.caiao.Config.OriginConfig
import com.google.android.ad.caiao.Config.OriginConfig.Unit as AdUnit
import com.google.android.ad.caiao.Config.OriginConfig.Unit.Network
import com.google.android.ad.common.ConsentPolicy
import com.google.android.ad.interstitial.HFIAManager
import com.google.android.api3.SourceCodeManager
import com.telsaza.app.Launch.Companion.coldStart
import com.telsaza.app.Launch.Companion.decorFragment
import com.telsaza.app.Launch.Companion.runUntil
import com.telsaza.app.components.components
import com.telsaza.app.fragments.FramesFragment
import com.telsaza.app.fragments.LightsFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var controller: ActivityController<out MainActivity>
    private val main get() = controller.get()

    @Before
    fun start() {
        // ConsentPolicy keeps its state across tests, and a lower state can't replace a higher
        // one, so it is reset before each cold start.
        ConsentPolicy.setState(ConsentPolicy.STATE_IDLE)
        controller = coldStart()
    }

    private fun events() = ShadowLog.getLogsForTag("FA").map { it.msg.substringAfter("name=").substringBefore(",") }

    @After
    fun finish() {
        controller.pause().stop().destroy()
    }

    /** Taps the row of the current tab at [position], scrolling it into view first. */
    private fun tapRow(position: Int): RecyclerView {
        val rows = main.decorFragment().binding.recyclerView
        rows.scrollToPosition(position)
        runUntil { rows.findViewHolderForAdapterPosition(position) != null }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Waits for the layout the click triggered to finish before the caller inspects rows.
        runUntil { !rows.isComputingLayout }
        return rows
    }

    @Test
    fun coldStartReachesTheFramesTabWithNoneFirst() {
        // The start: the forced load, consent, the HUD gone, then the interstitial shown.
        runUntil { events().any { "DISMISS" in it } }
        // null sits where the show tag goes, as MAIN does in ADMGR_MAIN_CAN_SHOW_am.
        assertEquals(listOf("ADMGR_LOADED_am", "ADMGR_null_CAN_SHOW_am", "ADMGR_null_DISMISS_am"), events())
        assertTrue(ConsentPolicy.isReady)
        // No dialog is still showing, so the HUD and the ad have both closed.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        val fragment = main.decorFragment()
        assertTrue(fragment is FramesFragment)
        val items = (0 until fragment.theAdapter.itemCount).map { fragment.theAdapter.getItem(it) }
        // Row 0 is the none entry, with a null id and a drawable resource image. The other six are
        // served images under /images/, and only purple and gold are locked.
        assertTrue(items[0].image!!.endsWith("/drawable/ic_none"))
        assertEquals(
            listOf(null, "frame_red", "frame_green", "frame_blue", "frame_yellow", "frame_purple", "frame_gold"),
            items.map { it.id }
        )
        assertEquals(listOf("frame_purple", "frame_gold"), items.filter { it.locked }.map { it.id })
        assertTrue(items.drop(1).all { it.image!!.startsWith("${SourceCodeManager.baseUrlOverride}/images/") })
    }

    @Test
    fun anAccessibleFrameIsHighlightedAndShown() {
        val rows = tapRow(1)
        assertEquals("frame_red", components.appStore.state.selectedDecor?.id)
        runUntil { main.binding.decor.drawable != null }
        val row = rows.findViewHolderForAdapterPosition(1)!!.itemView
        // The selected row is highlighted in the primary color and shows no crown.
        assertEquals(main.getColor(R.color.colorPrimary), (row.background as ColorDrawable).color)
        assertEquals(View.GONE, row.findViewById<View>(R.id.crown).visibility)
    }

    @Test
    fun aTabTapSwitchesToLightsAndUpComesBackEachAfterAnInterstitial() {
        // A unit with no spacing, so the start's ad doesn't hold back the tab's load.
        HFIAManager.inject(OriginConfig(mapOf("0" to AdUnit(listOf(Network(type = "am"))))), main)
        main.binding.navView.findViewById<View>(R.id.lightsFragment).performClick()
        // changeTab navigates only once the interstitial is done.
        assertTrue(main.decorFragment() is FramesFragment)
        runUntil { main.decorFragment() is LightsFragment && main.decorFragment().theAdapter.itemCount > 1 }
        assertEquals(R.id.lightsFragment, main.binding.navView.selectedItemId)
        assertEquals("light_violet", main.decorFragment().theAdapter.getItem(1).id)

        // Up from Lights shows the ad that the tab tap loaded, then goes back to Frames.
        val dismissed = events().count { "DISMISS" in it }
        // The toolbar's only ImageButton is taken as the up button.
        val toolbar = main.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
        assertTrue(main.decorFragment() is LightsFragment)
        runUntil { main.decorFragment() is FramesFragment }
        // The dismissal count is taken before the up tap, so exactly one new ad is shown on the
        // way back.
        assertEquals(dismissed + 1, events().count { "DISMISS" in it })
    }

    @Test
    fun theSliderSetsTheWindowBrightness() {
        main.binding.brightness.value = 0.4f
        // The slider's value reaches the window asynchronously, hence the wait before the store is
        // checked.
        runUntil { main.window.attributes.screenBrightness == 0.4f }
        assertEquals(0.4f, components.appStore.state.screenBrightness)
    }

    @Test
    fun savePhotoWritesAPng() {
        val dir = File(main.filesDir, "photos")
        val before = dir.listFiles()?.size ?: 0
        shadowOf(main).clickMenuItem(R.id.action_save)
        runUntil { (dir.listFiles()?.size ?: 0) > before }
        // Takes the file with the largest name as the one just saved; names are digits followed by
        // .png.
        val png = dir.listFiles()!!.maxBy { it.name }
        assertTrue(png.name.matches(Regex("\\d+\\.png")))
        // The file is there before its bytes are all written: wait for the whole screen's image.
        runUntil { runCatching { BitmapFactory.decodeFile(png.path)?.width }.getOrNull() == main.binding.screen.width }
    }

    companion object {
        /**
         * The same class-wide API server rule as the other app tests.
         */
        @JvmField
        @ClassRule
        val api = TestSupport.apiForApp
    }
}
