/*
 * Checks how DecorLoaderUseCase and DecorWorker report loads into an AppStore, and how
 * Components.canAccess treats locked items. Each test first runs TestSupport.startApi, which
 * points the API base URL at the local ApiServer, and reset clears that override afterwards. Loads
 * finish asynchronously, so the tests poll the store's state with TestSupport.waitUntil, which
 * drains the main looper, before asserting.
 */
package com.telsaza.app.components

import android.os.HandlerThread
import android.os.Looper

import androidx.room.MakeAnOurObject

import com.google.android.api3.SourceCodeManager
import com.google.android.api3.TheJob
import com.google.gson.JsonParser
import com.telsaza.app.TestSupport
import com.telsaza.app.components.appstate.AppAction
import com.telsaza.app.components.appstate.AppState
import com.telsaza.app.components.feature.DecorLoaderUseCase
import com.telsaza.app.components.feature.DecorWorker

import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecorLoadingTest {
    private val store = AppStore()

    @Before
    fun start() {
        TestSupport.startApi()
    }

    @After
    fun reset() {
        SourceCodeManager.baseUrlOverride = null
    }

    @Test
    fun serverDownEndsLoadingWithNoList() {
        // Port 0 makes the socket take any free local port, and closing it at once leaves that
        // port with nothing listening, so the frames request cannot connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        SourceCodeManager.baseUrlOverride = "http://127.0.0.1:$closedPort"
        DecorLoaderUseCase(store).framesUpdatingUseCase()
        TestSupport.waitUntil { store.state.frames?.loading == false }
        assertNull(store.state.frames!!.items)
    }

    @Test
    fun framesRefreshLeavesAPendingLightsRequestRunning() {
        val loader = DecorLoaderUseCase(store)
        // Lights is asked for first and frames second; the assertion expects the frames request
        // not to cancel the pending lights one, so lights must still end with items.
        loader.lightsUpdatingUseCase()
        loader.framesUpdatingUseCase()
        TestSupport.waitUntil { store.state.frames?.loading == false && store.state.lights?.loading == false }
        assertNotNull(store.state.lights!!.items)
    }

    @Test
    fun canAccessFollowsProLockAndRewards() {
        val components = Components()
        fun item(locked: Boolean) =
            MakeAnOurObject(JsonParser.parseString("""{"id":"f","locked":$locked}""").asJsonObject)
        assertTrue(components.canAccess(item(false)))
        assertFalse(components.canAccess(item(true)))
        // The granted item is a new object with the same JSON, so the later canAccess call passes
        // only if the grant is matched by content rather than by object identity.
        components.appStore.dispatch(AppAction.FreeDecor(item(true)))
        assertTrue(components.canAccess(item(true)))

        // A second Components, so the pro check cannot be helped by the FreeDecor granted above.
        val pro = Components()
        pro.appStore.dispatch(AppAction.BeProChanging(true))
        assertTrue(pro.canAccess(item(true)))
    }

    @Test
    fun jobDeliversOnTheAskingThreadAndNotAfterCancel() {
        val thread = HandlerThread("asking").apply { start() }
        val deliveredOn = AtomicReference<Thread>()
        val calls = AtomicInteger()
        val callback = object : TheJob.Callback<DecorWorker.Response> {
            override fun onResponse(sender: TheJob<DecorWorker.Response>, response: DecorWorker.Response) {
                deliveredOn.set(Thread.currentThread())
                calls.incrementAndGet()
            }

            override fun onFailure(sender: TheJob<DecorWorker.Response>, exception: Exception) {
                deliveredOn.set(Thread.currentThread())
                calls.incrementAndGet()
            }
        }
        // The job is started from the HandlerThread's looper, so onSameThreadComplete is expected
        // to deliver there rather than on the main thread.
        android.os.Handler(thread.looper).post { DecorWorker().exec().onSameThreadComplete(callback) }
        TestSupport.waitUntil { calls.get() == 1 }
        assertEquals(thread, deliveredOn.get())

        // The first job is cancelled right after registering; the second, started from the main
        // looper's thread, must be the only one to bring calls to two.
        DecorWorker().exec().onSameThreadComplete(callback).cancel()
        DecorWorker().exec().onSameThreadComplete(callback)
        TestSupport.waitUntil { calls.get() == 2 }
        assertEquals(Looper.getMainLooper().thread, deliveredOn.get())
        // Gives the cancelled job time to finish in the background, then drains the main looper
        // once more, so a late delivery would show up as a third call.
        Thread.sleep(300)
        TestSupport.waitUntil { true }
        assertEquals(2, calls.get())
        thread.quitSafely()
    }
}
