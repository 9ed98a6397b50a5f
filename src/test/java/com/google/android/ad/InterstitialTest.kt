/*
 * Exercises the interstitial layer against the test API server. It covers HFIAManager taking its
 * units from served config, InterAdUnit walking its networks in order, showing conditions, and the
 * in-house web page network. Units are built straight from Network and ShowingCondition values. Ad
 * outcomes are read back as event names logged under the FA tag, and every suspending call goes
 * through onMain, which drives the main looper until its coroutine ends. HFIAManager is a shared
 * object, so tests that depend on its unit map first empty it by reflection.
 */
package com.google.android.ad

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import com.google.android.ad.caiao.Config.OriginConfig
import com.google.android.ad.caiao.Config.OriginConfig.Unit
import com.google.android.ad.caiao.Config.OriginConfig.Unit.Network
import com.google.android.ad.caiao.Config.OriginConfig.Unit.ShowingCondition
import com.google.android.ad.interstitial.HFIAManager
import com.google.android.ad.interstitial.InterAdUnit
import com.google.android.api3.SourceCodeManager
import com.telsaza.app.TestSupport
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InterstitialTest {
    private lateinit var base: String
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        base = TestSupport.startApi().baseUrl()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Binds the manager to the application and the tracker class before any test loads or
        // injects units.
        HFIAManager.initialize(activity.application, com.Tracker::class.java)
    }

    @Test
    fun servedConfigFeedsTheInterstitialPastTheSplashsClearAll() {
        resetUnits()
        // The config request is held until the splash's clearAll() has run, then answered.
        val held = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // The held socket has a backlog of one on an ephemeral loopback port, so it accepts only
        // the config connection, and the test writes that reply by hand.
        SourceCodeManager.baseUrlOverride = "http://127.0.0.1:${held.localPort}"
        val config = com.Config(activity.application)
        // accept blocks until com.Config sends its request, and reading the request line is enough
        // to know it arrived. The body is then fetched from the real server's /x/CONFIG and sent
        // back with a Content-Length, so the client knows where the response ends.
        held.accept().use { request ->
            request.getInputStream().bufferedReader().readLine()
            SourceCodeManager.clearAll()
            val body = URL("$base/x/CONFIG").readBytes()
            request.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${body.size}\r\n\r\n".toByteArray() + body)
        }
        held.close()
        // Once the held socket is closed, later requests go back to the API server.
        SourceCodeManager.baseUrlOverride = base
        HFSponsor.start(config)
        onMain { HFIAManager.waitUntilInitialized() }

        assertTrue(onMain { HFIAManager.load(activity, force = true) })
        assertEquals(true, onMain { HFIAManager.show(activity, tag = "MAIN") })
        // The MAIN tag passed to show appears inside the show and dismiss event names.
        assertEquals(listOf("ADMGR_LOADED_am", "ADMGR_MAIN_CAN_SHOW_am", "ADMGR_MAIN_DISMISS_am"), events())
    }

    @Test
    fun waterfallKeepsConfigOrderAndSkipsRefusedNetworks() {
        // am's accepted_pk names another package, so it fails. un loads. al stays unloaded because
        // the waterfall stops at the first network that loads, as the readyToUse flags and events
        // show.
        val unit = unit(net("am", pk = "com.other.app"), net("un"), net("al"))
        assertTrue(onMain { unit.suspendLoad(activity, true) })
        assertEquals(listOf(false, true, false), unit.mAdNets.map { it.readyToUse() })
        assertEquals(listOf("ADMGR_FAILED_am", "ADMGR_LOADED_un"), events())

        // A unit with no networks returns false rather than throwing.
        assertFalse("an empty unit", onMain { unit().suspendLoad(activity, true) })
    }

    @Test
    fun countAndDistanceSpaceLoadsAndTheFlashPointBlocksShowing() {
        // With count 2: the first load and show succeed, and the first load after the show is
        // refused. The second load passes once the count is reached. A second show straight away
        // is refused because 3600 of distance has not passed.
        val unit = unit(net("al"), condition = ShowingCondition(count = 2, distance = 3600))
        assertTrue(onMain { unit.suspendLoad(activity, false) })
        assertTrue(onMain { unit.suspendShow(activity, "T") })
        assertFalse("first call after a show", onMain { unit.suspendLoad(activity, false) })
        assertTrue("count reached", onMain { unit.suspendLoad(activity, false) })
        assertFalse("within the distance", onMain { unit.suspendShow(activity, "T") })
    }

    @Test
    fun aLoadAndAShowOnOneNetworkBothEnd() {
        // A load while the shown ad is still on screen leaves that show to end at its dismissal.
        val fan = unit(net("fb")).mAdNets[0]
        assertTrue(onMain { fan.suspendLoading(activity) })
        // async starts the show without waiting for it, so a second load can run while the ad is
        // still on screen.
        val shown = HFSponsor.mainScope.async { fan.show(activity) }
        assertTrue(onMain { fan.suspendLoading(activity) })
        assertTrue(onMain { shown.await() })

        // A show while a load waits on the network's single listener leaves that load to end.
        val iron = unit(net("is")).mAdNets[0]
        assertTrue(onMain { iron.suspendLoading(activity) })
        // The pending load is started before show runs on the same network. The await fails with a
        // timeout in onMain if the load is never released.
        val loading = HFSponsor.mainScope.async { iron.suspendLoading(activity) }
        onMain { iron.show(activity) }
        assertTrue(onMain { loading.await() })
    }

    @Test
    fun injectReplacesUnitsAndNullEndsWaiting() {
        resetUnits()
        // With the unit map emptied, the wait for initialization stays suspended through five
        // looper steps, that is 500 ms of looper time.
        val waiting = HFSponsor.mainScope.launch { HFIAManager.waitUntilInitialized() }
        idle(5)
        assertTrue(waiting.isActive)
        // Injecting null ends the wait and leaves no units, so even a forced load fails.
        HFIAManager.inject(null, activity)
        idle(2)
        assertTrue(waiting.isCompleted)
        assertFalse(onMain { HFIAManager.load(activity, force = true) })

        // The second inject replaces the first instead of merging, so unit 0 is gone and unit 1
        // loads.
        HFIAManager.inject(OriginConfig(mapOf("0" to Unit(listOf(net("fb"))))), activity)
        HFIAManager.inject(OriginConfig(mapOf("1" to Unit(listOf(net("un"))))), activity)
        assertFalse(onMain { HFIAManager.load(activity, "0", force = true) })
        assertTrue(onMain { HFIAManager.load(activity, "1", force = true) })
    }

    @Test
    fun inHouseAdShowsTheServedPageFullScreenUntilClosed() {
        // The first wv network points at a page the server lacks, so it fails and the second
        // loads. Where a tag is given, it replaces the type in the event name.
        val unit = unit(net("wv", id = "$base/missing.html"), net("wv", id = "$base/inhouse_ad.html", tag = "house"))
        assertTrue(onMain { unit.suspendLoad(activity, true) })
        assertEquals(listOf("ADMGR_FAILED_wv", "ADMGR_LOADED_house"), events())
        // Loading the failed network again still returns false.
        assertFalse("a failed page", onMain { unit.mAdNets[0].suspendLoading(activity) })
        assertTrue(onMain { unit.suspendShow(activity, "T") })

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The content root is a FrameLayout holding the WebView first and the close button second.
        // The page is read from the WebView's last loadDataWithBaseURL call.
        val root = dialog.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as FrameLayout
        val page = shadowOf(root.getChildAt(0) as WebView).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("<h1>In-house ad</h1>"))
        (root.getChildAt(1) as ImageButton).performClick()
        // One looper step lets the dismissal queued by the click run.
        idle(1)
        assertFalse(dialog.isShowing)
    }

    /**
     * Test networks accept any installer through "*". pk, when set, limits the accepted package,
     * and id defaults to one per type.
     */
    private fun net(type: String, pk: String? = null, id: String = "unit-$type", tag: String? = null) =
        Network(type = type, tag = tag, adUnitId = id, accountId = "key-$type", accepted_installers = listOf("*"), accepted_pk = pk)

    private fun unit(vararg networks: Network, condition: ShowingCondition = ShowingCondition()) =
        InterAdUnit(com.Tracker(activity), activity, Unit(networks.toList(), condition))

    /**
     * Takes each FA log message's event name, the text between "name=" and the next comma.
     */
    private fun events() = ShadowLog.getLogsForTag("FA").map { it.msg.substringAfter("name=").substringBefore(",") }

    /**
     * Empties the private mAllUnits map so HFIAManager has no units. This breaks if the field is
     * renamed.
     */
    private fun resetUnits() =
        HFIAManager::class.java.getDeclaredField("mAllUnits").apply { isAccessible = true }.set(HFIAManager, emptyMap<String, Any>())

    companion object {
        /** Runs [block] on the main thread, idling the main looper (and its clock) until it ends. */
        fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
            val job = HFSponsor.mainScope.async(block = block)
            // Up to 1000 rounds of one 100 ms looper step plus a 10 ms sleep, so about ten seconds
            // of wall time before it fails.
            repeat(1000) {
                if (job.isCompleted) return job.getCompleted()
                idle(1)
                Thread.sleep(10)
            }
            error("Timed out")
        }

        // Each step moves the main looper's clock on by 100 ms and runs whatever became due.
        fun idle(steps: Int) = repeat(steps) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }
}
