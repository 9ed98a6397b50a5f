/*
 * Checks ConsentPolicy's consent state under Robolectric. Each test first resets the shared state
 * to idle. One test runs HFSponsor's consent load and expects ads may then be requested. The other
 * calls setState with states of different rank and checks that a lower state never replaces a
 * higher one until idle is set again.
 */
package com.google.android.ad

import android.app.Activity
import com.google.android.ad.InterstitialTest.Companion.onMain
import com.google.android.ad.common.ConsentPolicy
import com.telsaza.app.TestSupport
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        TestSupport.startApi()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The state lives in a shared object and outlives each test, and only idle lets a lower
        // state take over again, so every test must start here.
        ConsentPolicy.setState(ConsentPolicy.STATE_IDLE)
    }

    @Test
    fun loadConsentEndsReadyToRequestAds() {
        onMain { HFSponsor.loadConsent(activity) }
        assertTrue(ConsentPolicy.isReady)
        assertTrue(ConsentPolicy.canRequestAds)
    }

    @Test
    fun statesOnlyMoveForwardUntilResetToIdle() {
        ConsentPolicy.setState(ConsentPolicy.STATE_PENDING)
        ConsentPolicy.setState(ConsentPolicy.STATE_REQUESTING)
        assertTrue("no step back", ConsentPolicy.isPending)
        ConsentPolicy.setState(ConsentPolicy.STATE_OK)
        ConsentPolicy.setState(ConsentPolicy.STATE_ERROR_FORM)
        assertFalse("an error outranks OK", ConsentPolicy.isReady)
        // onMain runs wait() as a main-scope coroutine and idles the looper until it returns, so a
        // suspending wait cannot stall the test thread.
        onMain { ConsentPolicy.wait() }
        ConsentPolicy.setState(ConsentPolicy.STATE_IDLE)
        ConsentPolicy.setState(ConsentPolicy.STATE_REQUESTING)
        assertTrue(ConsentPolicy.isRequesting)
    }
}
