/*
 * Checks that BillingUseCase's bePro value and the store's bePro flag follow the purchases the
 * billing client reports. setUp starts the ApiServer, builds a set-up AppCompatActivity and hands
 * its application to the BillingDataSource; the test then grants and revokes PRO_PRODUCT_ID
 * through BillingClient.setPurchased.
 */
package com.telsaza.app.components.feature

import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.google.android.inapppurchase.BillingDataSource
import com.telsaza.app.TestSupport
import com.telsaza.app.components.AppStore
import org.junit.Assert.assertEquals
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

    @Before
    fun setUp() {
        TestSupport.startApi()
        activity = newActivity()
        useCase = BillingUseCase(store, PRO_PRODUCT_ID, BillingDataSource(activity.application))
    }

    private fun newActivity() = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
    }.setup().get()

    @Test
    fun beProFollowsThePurchases() {
        // Waits until bePro reads false, not merely unset, so the grant below is a change from a
        // known starting value.
        TestSupport.waitUntil { useCase.bePro.value == false }
        try {
            BillingClient.setPurchased(PRO_PRODUCT_ID, true)
            TestSupport.waitUntil { store.state.bePro }
            assertEquals(true, useCase.bePro.value)
        } finally {
            // The grant lives in a static set inside BillingClient, so it is taken back even when
            // an assertion fails, keeping later tests unpaid.
            BillingClient.setPurchased(PRO_PRODUCT_ID, false)
        }
        TestSupport.waitUntil { !store.state.bePro }
    }
}
