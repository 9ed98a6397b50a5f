/*
 * Each dialog test runs on a freshly cold-started MainActivity, reached through the launcher and
 * the splash by Launch.coldStart, and destroys it afterwards. Helpers find the live fragment of a
 * given type, scroll a RecyclerView row into view before it is tapped, and take the next activity
 * intent the app started. runUntil drives the main looper between steps. App state is read from
 * components.appStore and ad progress from the FA log tag. The class rule keeps one API server up
 * for the whole class.
 */
package com.telsaza.app

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.id
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.ad.caiao.Config.OriginConfig
import com.google.android.ad.caiao.Config.OriginConfig.Unit as AdUnit
import com.google.android.ad.caiao.Config.OriginConfig.Unit.Network
import com.google.android.ad.interstitial.HFIAManager
import com.google.android.api3.SourceCodeManager
import com.jalnevex.HFRatingDialog
import com.maxkeppeler.sheets.info.InfoSheet
import com.maxkeppeler.sheets.option.OptionSheet
import com.telsaza.app.Launch.Companion.coldStart
import com.telsaza.app.Launch.Companion.decorFragment
import com.telsaza.app.Launch.Companion.runUntil
import com.telsaza.app.components.components
import com.telsaza.app.fragments.FramesDialogFragment
import com.telsaza.app.fragments.LibraryFragment
import com.telsaza.app.fragments.LightsDialogFragment
import com.telsaza.app.fragments.SettingsDialogFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** The frames, lights, library, rating and settings dialogs, each opened from the main screen. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Replaced before every test; main reads through it, so it always means the current activity.
     */
    private lateinit var controller: ActivityController<out MainActivity>
    private val main get() = controller.get()

    @Before
    fun start() {
        controller = coldStart()
    }

    @After
    fun finish() {
        // Taking the activity all the way down keeps one test's screen from living on into the
        // next cold start.
        controller.pause().stop().destroy()
    }

    /**
     * Only fragments that are added and not being removed count, so a dialog that is closing
     * already reads as gone. Defaults to the activity's manager.
     */
    private inline fun <reified T : Fragment> shown(fm: FragmentManager = main.supportFragmentManager): T? =
        fm.fragments.filterIsInstance<T>().firstOrNull { it.isAdded && !it.isRemoving }

    /**
     * scrollToPosition only asks for a scroll, and the holder appears on a later layout pass, so
     * this waits until it is bound and layout has finished.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        runUntil { findViewHolderForAdapterPosition(position) != null && !isComputingLayout }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Each read of nextStartedActivity consumes that intent, so successive calls return successive
     * started activities.
     */
    private fun started(): Intent {
        var intent: Intent? = null
        runUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** A tap on the locked purple frame of the frames tab opens the frames dialog. */
    private fun openFramesDialog(): FramesDialogFragment {
        // Opening the dialog must not change the selection, so it is captured first.
        val selected = components.appStore.state.selectedDecor
        main.decorFragment().binding.recyclerView.row(5).performClick()
        val fm = main.decorFragment().parentFragmentManager
        // The dialog is ready once its adapter holds all seven frames and its refresh spinner has
        // stopped. It is looked up in the decor fragment's parent manager, which is the nav host's
        // child manager, not the activity's.
        runUntil { shown<FramesDialogFragment>(fm)?.let { it.adapter.itemCount == 7 && !it.binding.swipeRefreshLayout.isRefreshing } == true }
        assertEquals(selected, components.appStore.state.selectedDecor)
        return shown(fm)!!
    }

    @Test
    fun framesDialogSelectsAnAccessibleFrameAndCloses() {
        val dialog = openFramesDialog()
        // Row 2 is frame_green, an accessible frame, so a tap selects it and the dialog removes
        // itself.
        dialog.binding.recyclerView.row(2).performClick()
        assertEquals("frame_green", components.appStore.state.selectedDecor?.id)
        runUntil { !dialog.isAdded }
    }

    @Test
    fun aLockedFrameStartsThePurchase() {
        val dialog = openFramesDialog()
        // Inside the dialog, tapping the locked row 5 starts a purchase instead of selecting it.
        dialog.binding.recyclerView.row(5).performClick()
        // The billing stand-in answers unpaid: the flow ends in the error sheet.
        runUntil { shown<InfoSheet>()?.view != null }
        assertTrue(texts(shown<InfoSheet>()!!.requireView()).contains("Purchases are not available on this device."))
        assertTrue(dialog.isAdded)
        assertFalse(components.appStore.state.bePro)
        assertFalse(components.canAccess(dialog.adapter.getItem(5)))
    }

    /**
     * Gathers every TextView's text under view depth-first, so the sheet's message is found
     * without knowing its layout.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theUnlockButtonPlaysTheRewardedAdAndDropsTheCrown() {
        val rows = openFramesDialog().binding.recyclerView
        // Fetches the row again on each call because holders are recycled as the list scrolls.
        val crown = { position: Int -> rows.row(position).findViewById<View>(R.id.crown).isVisible }
        // The gold frame: the purple one opens this dialog in the other tests of the run.
        assertTrue(crown(6))
        // The unlock button plays a rewarded ad. When it completes, gold joins tempFreeDecor and
        // loses both its crown and its unlock button, while purple keeps its crown.
        rows.row(6).findViewById<View>(R.id.unlock).performClick()
        runUntil { !crown(6) }
        assertFalse(rows.row(6).findViewById<View>(R.id.unlock).isVisible)
        assertTrue(components.appStore.state.tempFreeDecor.any { it.id == "frame_gold" })
        assertTrue(crown(5))
    }

    @Test
    fun theLightsDialogClosesOnlyAfterItsInterstitial() {
        // A unit with no spacing, so this close's ad is not held back by the one the start showed.
        HFIAManager.inject(OriginConfig(mapOf("0" to AdUnit(listOf(Network(type = "am"))))), main)
        // Counting DISMISS events from here ties the close to a new interstitial, not to the one
        // the start already logged.
        val dismissed = { ShadowLog.getLogsForTag("FA").count { "DISMISS" in it.msg } }
        val before = dismissed()
        shadowOf(main).clickMenuItem(R.id.action_lights)
        // More than one item means the lights list has loaded past its first entry.
        runUntil { (shown<LightsDialogFragment>()?.adapter?.itemCount ?: 0) > 1 }
        val dialog = shown<LightsDialogFragment>()!!
        dialog.binding.close.performClick()
        // When the ad's dismissal is logged the dialog is still added, so closing waits on the
        // interstitial and only then removes the dialog.
        runUntil { dismissed() > before }
        assertTrue(dialog.isAdded)
        runUntil { !dialog.isAdded }
    }

    private fun openLibrary(): LibraryFragment {
        shadowOf(main).clickMenuItem(R.id.action_library)
        runUntil { shown<LibraryFragment>()?.view != null }
        return shown()!!
    }

    /** Taps a photo, then [option] of the sheet it offers, which closes the sheet. */
    private fun pick(rows: RecyclerView, option: Int) {
        rows.row(0).performClick()
        runUntil { shown<OptionSheet>()?.view != null }
        val sheet = shown<OptionSheet>()!!.requireView()
        // The option rows and their clickable container use the sheet library's own view ids.
        sheet.findViewById<RecyclerView>(com.maxkeppeler.sheets.option.R.id.optionsRecyclerView).row(option)
            .findViewById<View>(com.maxkeppeler.sheets.option.R.id.optionContainer).performClick()
        runUntil { shown<OptionSheet>() == null }
    }

    @Test
    fun theLibraryListsDeletesAndSharesPhotos() {
        // Two 8 by 8 PNGs in files/photos give the library two rows.
        val dir = File(main.filesDir, "photos").apply { mkdirs() }
        for (name in listOf("1.png", "2.png")) File(dir, name).outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val rows = openLibrary().binding.recyclerView
        @Suppress("UNCHECKED_CAST") val photos = rows.adapter as BaseQuickAdapter<File, *>
        runUntil { photos.itemCount == 2 }
        val deleted = photos.getItem(0)
        // Option 0 deletes the tapped photo, removing both the file and its row. Option 2 below
        // shares the one that is left.
        pick(rows, 0)
        assertFalse(deleted.exists())
        assertEquals(1, photos.itemCount)
        val kept = photos.getItem(0)
        pick(rows, 2)
        // Sharing wraps an ACTION_SEND in a chooser. Its stream is a content URI under the app's
        // file provider photos path, and read permission is granted on it.
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(
            Uri.parse("content://com.telsaza.app.provider.files/photos/${kept.name}"),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        )
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun theRatingDialogShowsOnTheLimitThLibraryCloseOnly() {
        // Clearing the rating preferences keeps closes from earlier tests from counting toward the
        // limit.
        HFRatingDialog.sharedPreferences.edit().clear().commit()
        val limit = main.resources.getInteger(R.integer.rating_limit)
        repeat(limit) { i ->
            openLibrary().binding.close.performClick()
            runUntil { shown<LibraryFragment>() == null }
            // With a limit of 3, closes one and two show nothing and close three shows the rating
            // dialog.
            assertEquals(i == limit - 1, shown<com.jalnevex.Dialog>() != null)
        }
        val rating = shown<com.jalnevex.Dialog>()!!
        // The rating dialog can't be cancelled. Its positive button opens the market details URI
        // for this package.
        assertFalse(rating.isCancelable)
        rating.requireView().findViewById<View>(android.R.id.button1).performClick()
        assertEquals("market://details?id=${main.packageName}", started().dataString)
        runUntil { shown<com.jalnevex.Dialog>() == null }
    }

    @Test
    fun settingsButtonsEachStartTheirIntent() {
        shadowOf(main).clickMenuItem(R.id.action_settings)
        runUntil { shown<SettingsDialogFragment>()?.view != null }
        val settings = shown<SettingsDialogFragment>()!!
        // Buttons are tapped only after the remote config holds a PP value.
        runUntil { settings.activityViewModel.remoteConfig.getString("PP") != null }
        settings.binding.rate.performClick()
        assertEquals("market://details?id=${main.packageName}", started().dataString)
        settings.binding.share.performClick()
        // Share also wraps an ACTION_SEND in a chooser; its text ends with the details path for
        // this package.
        val send = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${main.packageName}"))
        settings.binding.feedback.performClick()
        assertEquals("mailto:support@telsaza.example", started().apply { assertEquals(Intent.ACTION_SENDTO, action) }.dataString)
        settings.binding.pp.performClick()
        // The privacy page goes to a fixed browser package and points at privacy.html on the API
        // base URL.
        val page = started()
        assertEquals("com.android.chrome", page.`package`)
        assertEquals("${SourceCodeManager.baseUrlOverride}/privacy.html", page.dataString)

        // No mail app: no crash, nothing started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // With activity checking on, Robolectric refuses intents that no registered activity
        // resolves, and none handles the mail intent here.
        settings.binding.feedback.performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    companion object {
        /**
         * A class rule, so one API server serves every test in the class; JvmField makes it the
         * static field JUnit looks for.
         */
        @JvmField
        @ClassRule
        val api = TestSupport.apiForApp
    }
}
