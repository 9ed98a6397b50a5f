package com.telsaza.app.components

import androidx.room.OurObject
import androidx.room.locked

import com.google.android.inapppurchase.BillingDataSource
import com.google.android.thecore.HFInstance
import com.telsaza.app.components.feature.BillingUseCase
import com.telsaza.app.components.feature.DecorLoaderUseCase
import com.telsaza.app.components.feature.PRO_PRODUCT_ID
import com.telsaza.app.components.feature.PhotoUseCase
import com.telsaza.app.components.feature.ScreenBrightnessUseCase

/**
 * Created on first read; the default lazy mode locks, so all threads share one instance.
 */
val components by lazy { Components() }

/**
 * What the screens share: the store and the use cases that change it.
 */
class Components {
    val appStore = AppStore()

    val useCases = UseCases(appStore)

    /** Pro users reach everything; others reach unlocked decor and what a reward unlocked. */
    fun canAccess(item: OurObject): Boolean = appStore.state.let { state ->
        state.bePro || !item.locked || item in state.tempFreeDecor
    }
}

class UseCases(appStore: AppStore) {
    val decorLoaderUseCase by lazy { DecorLoaderUseCase(appStore) }
    val photoUseCase by lazy { PhotoUseCase(appStore) }
    val screenBrightnessUseCase by lazy { ScreenBrightnessUseCase(appStore) }
    // Eager, so bePro follows the purchases from the start.
    val billingUseCase = BillingUseCase(appStore, PRO_PRODUCT_ID, BillingDataSource(HFInstance.context))
}
