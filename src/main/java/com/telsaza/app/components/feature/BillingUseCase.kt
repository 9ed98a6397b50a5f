/*
 * Links a billing data source and HFRAManager to the AppStore. bePro turns the purchase flow for
 * one product id into LiveData and sends each distinct value to the store. wannaUnlock and
 * purchaseProInAppProduct both get an activity and a coroutine scope from a LifecycleOwner, which
 * must be an activity or a fragment, and launch their work in that scope. The first loads and
 * shows through HFRAManager and dispatches FreeDecor when the show finishes. The second starts the
 * billing flow and shows an error dialog if it fails.
 */
package com.telsaza.app.components.feature

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.room.OurObject

import com.google.android.ad.reward.HFRAManager
import com.google.android.inapppurchase.BillingDataSource
import com.google.android.inapppurchase.BillingResponse
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import com.telsaza.app.components.AppStore
import com.telsaza.app.components.appstate.AppAction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BillingUseCase(
    val appStore: AppStore,
    private val goToProInAppProductId: String,
    private val billingDataSource: BillingDataSource
) {
    val bePro: LiveData<Boolean> = billingDataSource
        .isPurchased(goToProInAppProductId)
        .distinctUntilChanged()
        .asLiveData()
        .also { it.observeForever { isPro -> appStore.dispatch(AppAction.BeProChanging(isPro)) } }

    fun wannaUnlock(
        lifecycleOwner: LifecycleOwner,
        model: OurObject,
        callback: suspend (coroutineScope: CoroutineScope, isFinished: Boolean) -> Unit
    ) {
        // Each branch below either assigns this val or throws, so it is definitely set before the
        // launch.
        val activity: ComponentActivity
        val coroutineScope = when (lifecycleOwner) {
            is ComponentActivity -> {
                activity = lifecycleOwner
                lifecycleOwner.lifecycleScope
            }
            is Fragment -> {
                activity = lifecycleOwner.requireActivity()
                // The view's scope is used when a view exists, so the work is cancelled with the
                // view; when the value is null the fragment's own scope is used.
                lifecycleOwner.viewLifecycleOwnerLiveData.value?.lifecycleScope
                    ?: lifecycleOwner.lifecycleScope
            }
            else -> throw IllegalStateException()
        }
        coroutineScope.launch {
            // Load the rewarded ad; only when it loaded is it shown and the reward handled
            if (HFRAManager.load(activity)) {
                // If the scope was cancelled while load suspended, nothing is shown and the
                // callback is not called.
                if (isActive) {
                    HFRAManager.show(activity, this) { innerCoroutine, isFinished ->
                        if (innerCoroutine.isActive) {
                            // FreeDecor is dispatched only on a finished show, but the callback
                            // gets both outcomes.
                            if (isFinished) {
                                appStore.dispatch(
                                    AppAction.FreeDecor(model)
                                )
                            }
                            callback(
                                innerCoroutine,
                                isFinished
                            )
                        }
                    }
                }
            } else {
                if (isActive) {
                    // A failed load reports false to the callback in the launched scope.
                    callback(this, false)
                }
            }
        }
    }

    fun purchaseProInAppProduct(lifecycleOwner: LifecycleOwner) {
        val activity: Activity
        val coroutineScope = when (lifecycleOwner) {
            is Activity -> {
                activity = lifecycleOwner
                lifecycleOwner.lifecycleScope
            }
            is Fragment -> {
                activity = lifecycleOwner.requireActivity()
                lifecycleOwner.viewLifecycleOwnerLiveData.value?.lifecycleScope
                    ?: lifecycleOwner.lifecycleScope
            }
            else -> throw IllegalStateException("What is this??? $lifecycleOwner")
        }

        coroutineScope.launch {
            val result = billingDataSource.launchBillingFlow(
                activity,
                goToProInAppProductId
            )
            // Only errors lead to UI here; any other result returns silently.
            if(result is BillingResponse.Error) {
                InfoSheet().show(activity) {
                    style(SheetStyle.DIALOG)
                    content(result.message)
                    onNegative("")
                }
            }
        }
    }
}
