/*
 * Tracks the user's ad-consent status from UserMessagingPlatform as an integer state held in a
 * MutableStateFlow. startVerifying requests a consent-info update, then loads or shows the consent
 * form, and its callbacks advance the state through setState. setState lets the value only rise
 * numerically (IDLE < REQUESTING < PENDING < OK < the two errors), with a reset to IDLE as the one
 * exception. wait polls that state, and the properties at the end read it or the consent
 * information directly.
 */
package com.google.android.ad.common

import android.app.Activity
import com.google.android.thecore.HFInstance
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

object ConsentPolicy {
    // STATE
    const val STATE_ERROR_FORM = 401
    const val STATE_ERROR_REQUESTING = 400
    const val STATE_OK = 201
    const val STATE_PENDING = 200
    const val STATE_REQUESTING = 0
    const val STATE_IDLE = -1
    private val consentInformation = UserMessagingPlatform.getConsentInformation(HFInstance.context)
    var formError: FormError? = null
        private set
    private val stateFlow = MutableStateFlow(STATE_IDLE)

    /**
     * A lower state is dropped: moving from OK (201) to PENDING (200) is ignored, while REQUESTING
     * (0) to OK (201) or OK to ERROR_FORM (401) is applied.
     */
    internal fun setState(to: Int) {
        synchronized(stateFlow) {
            val from = stateFlow.value
            println("Admgr new=$to old=$from")
            if (to == STATE_IDLE || to >= from) stateFlow.tryEmit(to)
        }
    }
    suspend fun startVerifying(activity: Activity, adMobAppId: String? = null, showConsentForm: Boolean) {
        fun getStage() = synchronized(stateFlow) {
            stateFlow.value
        }
        delay(10)
        val stage = getStage()
        if (stage == STATE_OK) return
        // While another request is running, a call that must show the form re-checks once a second
        // until that request leaves REQUESTING.
        if (stage == STATE_REQUESTING && showConsentForm) {
            delay(1000)
            startVerifying(activity, adMobAppId, showConsentForm)
            return
        }
        if (stage == STATE_REQUESTING && !showConsentForm) return
        fun innerFun() {
            if (consentInformation.canRequestAds()) setState(STATE_OK)
            else if (showConsentForm) UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) {
                if (consentInformation.canRequestAds()) setState(STATE_OK)
                else {
                    // A callback with no error but still no ad permission is recorded as a
                    // FormError with code 404.
                    formError = it ?: FormError(404, "Unknown")
                    setState(STATE_ERROR_FORM)
                }
            }
            else UserMessagingPlatform.loadConsentForm(activity, UserMessagingPlatform.OnConsentFormLoadSuccessListener {
                // The form is only loaded, not shown, so the state stays PENDING and a later call
                // with showConsentForm can show it.
                if (consentInformation.canRequestAds()) setState(STATE_OK) else setState(STATE_PENDING)
            }) {
                formError = it
                setState(STATE_ERROR_FORM)
            }
        }
        // PENDING means the consent info is already updated, so the update request is skipped.
        if (stateFlow.value == STATE_PENDING) innerFun()
        else {
            val builder = ConsentRequestParameters.Builder()
            // Debug mode clears any stored consent and forces the EEA geography so the form
            // appears.
            if (HFInstance.isInDebugMode) {
                consentInformation.reset()
                builder.setConsentDebugSettings(
                    ConsentDebugSettings.Builder(activity)
                        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .addTestDeviceHashedId("1059B092D09BB7B9B2E6DE33A587CA80")
                        .addTestDeviceHashedId("C3287E0AB9C1D10DEBD181FCC91743EE")
                        .build()
                )
                builder.setAdMobAppId("ca-app-pub-3940256099942544~3347511713")
            }
            else builder.setAdMobAppId(adMobAppId)
            val parameters = builder.setTagForUnderAgeOfConsent(false).build()
            // Resetting to IDLE first lets the later lower states be applied even after an earlier
            // error.
            setState(STATE_IDLE)
            consentInformation.requestConsentInfoUpdate(activity, parameters, {
                innerFun()
            }, {
                formError = it
                // A failed update still counts as OK when the stored consent already allows ads.
                setState(if (consentInformation.canRequestAds()) STATE_OK else STATE_ERROR_REQUESTING)
            })
        }
        // If a callback has already raised the state, this lower value is ignored.
        setState(STATE_REQUESTING)
        if (consentInformation.canRequestAds()) setState(STATE_OK)
    }
    suspend fun wait(willingState: Int = STATE_PENDING) {
        // ERROR states are numerically above OK, so the default threshold also returns on failure.
        // The loop never ends while the state stays IDLE or REQUESTING.
        while (stateFlow.value < willingState) delay(100)
    }
    val canRequestAds get() = consentInformation.canRequestAds()
    val isReady get() = stateFlow.value == STATE_OK
    val isPending get() = stateFlow.value == STATE_PENDING
    val isRequesting get() = stateFlow.value == STATE_REQUESTING
}
