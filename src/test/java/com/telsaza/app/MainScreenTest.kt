package com.telsaza.app

import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.room.id
import androidx.recyclerview.widget.RecyclerView
import androidx.room.image
import com.telsaza.app.Launch.Companion.coldStart
import com.telsaza.app.Launch.Companion.decorFragment
import com.telsaza.app.Launch.Companion.runUntil
import com.telsaza.app.components.components
import com.telsaza.app.fragments.FramesDialogFragment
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

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var controller: ActivityController<out MainActivity>
    private val main get() = controller.get()

    @Before
    fun start() {
        controller = coldStart()
    }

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
        runUntil { !rows.isComputingLayout }
        return rows
    }

    @Test
    fun coldStartReachesTheFramesTabWithNoneFirst() {
        val fragment = main.decorFragment()
        assertTrue(fragment is FramesFragment)
        val items = (0 until fragment.theAdapter.itemCount).map { fragment.theAdapter.getItem(it) }
        assertTrue(items[0].image!!.endsWith("/drawable/ic_none"))
        assertEquals(
            listOf(null, "frame_red", "frame_green", "frame_blue", "frame_yellow", "frame_purple", "frame_gold"),
            items.map { it.id }
        )
    }

    @Test
    fun anAccessibleFrameIsHighlightedAndShown() {
        val rows = tapRow(1)
        assertEquals("frame_red", components.appStore.state.selectedDecor?.id)
        runUntil { main.binding.decor.drawable != null }
        val row = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(main.getColor(R.color.colorPrimary), (row.background as ColorDrawable).color)
        assertEquals(View.GONE, row.findViewById<View>(R.id.crown).visibility)
    }

    @Test
    fun aLockedFrameOpensTheFramesDialog() {
        val selected = components.appStore.state.selectedDecor
        tapRow(5)
        val fragment = main.decorFragment()
        runUntil { fragment.parentFragmentManager.findFragmentByTag("dialogFragment") is FramesDialogFragment }
        assertEquals(selected, components.appStore.state.selectedDecor)
    }

    @Test
    fun aTabTapSwitchesToLightsAfterTheInterstitial() {
        main.binding.navView.findViewById<View>(R.id.lightsFragment).performClick()
        // changeTab navigates only once the interstitial is done.
        assertTrue(main.decorFragment() is FramesFragment)
        runUntil { main.decorFragment() is LightsFragment && main.decorFragment().theAdapter.itemCount > 1 }
        assertEquals(R.id.lightsFragment, main.binding.navView.selectedItemId)
        assertEquals("light_white", main.decorFragment().theAdapter.getItem(1).id)
    }

    @Test
    fun theSliderSetsTheWindowBrightness() {
        main.binding.brightness.value = 0.4f
        runUntil { main.window.attributes.screenBrightness == 0.4f }
        assertEquals(0.4f, components.appStore.state.screenBrightness)
    }

    @Test
    fun savePhotoWritesAPng() {
        val dir = File(main.filesDir, "photos")
        val before = dir.listFiles()?.size ?: 0
        shadowOf(main).clickMenuItem(R.id.action_save)
        runUntil { (dir.listFiles()?.size ?: 0) > before }
        val png = dir.listFiles()!!.maxBy { it.name }
        assertTrue(png.name.matches(Regex("\\d+\\.png")))
        // The file is there before its bytes are all written: wait for the whole screen's image.
        runUntil { runCatching { BitmapFactory.decodeFile(png.path)?.width }.getOrNull() == main.binding.screen.width }
    }

    companion object {
        @JvmField
        @ClassRule
        val api = TestSupport.apiForApp
    }
}
