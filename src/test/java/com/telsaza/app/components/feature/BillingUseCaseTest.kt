package com.telsaza.app.components.feature

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.room.OurObject
import com.android.billingclient.api.BillingClient
import com.google.android.ad.HFSponsor
import com.google.android.ad.reward.HFRAManager
import com.google.android.inapppurchase.BillingDataSource
import com.google.gson.JsonParser
import com.maxkeppeler.sheets.info.InfoSheet
import com.telsaza.app.TestSupport
import com.telsaza.app.components.AppStore
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingUseCaseTest {
    private val store = AppStore()
    private lateinit var activity: AppCompatActivity
    private lateinit var useCase: BillingUseCase
    private val lockedFrame = OurObject(JsonParser.parseString("""{"id":"gold","locked":true}""").asJsonObject, "gold")

    @Before
    fun setUp() {
        TestSupport.startApi()
        activity = newActivity()
        useCase = BillingUseCase(store, PRO_PRODUCT_ID, BillingDataSource(activity.application))
    }

    private fun newActivity() = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
    }.setup().get()

    /** Runs wannaUnlock for the locked frame and returns what its callback was told. */
    private fun unlock(before: () -> Unit = {}): Boolean {
        val told = mutableListOf<Boolean>()
        useCase.wannaUnlock(activity, lockedFrame) { _, isFinished -> told += isFinished }
        before()
        TestSupport.waitUntil { told.isNotEmpty() }
        return told.single()
    }

    private fun startServedConfig() {
        val config = com.Config(activity.application)
        HFSponsor.start(config)
        var ready = false
        HFSponsor.mainScope.launch { config.await(); HFRAManager.waitUntilInitialized(); ready = true }
        TestSupport.waitUntil { ready }
    }

    @Test
    fun watchedRewardedAdUnlocksTheFrame() {
        startServedConfig()
        assertTrue(unlock())
        assertEquals(setOf(lockedFrame), store.state.tempFreeDecor)
    }

    @Test
    fun rewardedAdNotWatchedToTheEndUnlocksNothing() {
        startServedConfig()
        // The user leaves the screen while the ad loads: it is not shown.
        assertFalse(unlock { activity.finish() })
        assertTrue(store.state.tempFreeDecor.isEmpty())
    }

    @Test
    fun unpaidPurchaseFlowShowsItsErrorInASheet() {
        useCase.purchaseProInAppProduct(activity)
        TestSupport.waitUntil { activity.supportFragmentManager.fragments.any { it is InfoSheet } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<InfoSheet>().single()
        TestSupport.waitUntil { sheet.view != null }
        assertTrue(texts(sheet.requireView()).contains("Purchases are not available on this device."))
        assertFalse(store.state.bePro)
    }

    @Test
    fun beProFollowsThePurchases() {
        TestSupport.waitUntil { useCase.bePro.value == false }
        try {
            BillingClient.setPurchased(PRO_PRODUCT_ID, true)
            TestSupport.waitUntil { store.state.bePro }
            assertEquals(true, useCase.bePro.value)
        } finally {
            BillingClient.setPurchased(PRO_PRODUCT_ID, false)
        }
        TestSupport.waitUntil { !store.state.bePro }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
