/*
 * Tracks which in-app products are owned and runs the purchase flow over the Play BillingClient.
 * The owned set changes in two ways: refreshPurchases replaces it with a full query, and
 * onPurchasesUpdated, fed by the client listener, adds and removes products as updates arrive.
 * isPurchased connects when its flow starts and reads that set. launchBillingFlow connects, looks
 * up the product, launches the flow and then suspends on flowEnd, which onPurchasesUpdated
 * completes. Only one flow waits at a time; starting another ends the earlier one as Canceled.
 */
package com.google.android.inapppurchase

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The in-app products this app owns, over Play Billing. Purchases are read when the first
 * [isPurchased] flow starts and followed through the client's purchase updates.
 */
class BillingDataSource(context: Context) {
    /**
     * Ids of products whose purchases are in the PURCHASED state; pending purchases never enter
     * it.
     */
    private val owned = MutableStateFlow<Set<String>>(emptySet())
    /**
     * The deferred the running launchBillingFlow awaits, or null when none waits; an update that
     * arrives while it is null only changes owned.
     */
    private var flowEnd: CompletableDeferred<BillingResponse>? = null

    /**
     * Built on the application context, which outlives any activity; every purchase update, from a
     * launched flow or not, goes to onPurchasesUpdated.
     */
    private val client = BillingClient.newBuilder(context.applicationContext)
        .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
        .enablePendingPurchases()
        .build()

    /** Whether [productId] is owned: the current answer first, then each change. */
    fun isPurchased(productId: String): Flow<Boolean> =
        owned.onStart { if (connect() == null) refreshPurchases() }.map { productId in it }

    /** Runs the purchase flow of [productId] and returns how it ended. */
    suspend fun launchBillingFlow(activity: Activity, productId: String): BillingResponse {
        connect()?.let { return it }
        val (result, list) = queryProductDetails(productId)
        // toResponse maps the failure, e.g. USER_CANCELED to Canceled.
        if (result.responseCode != BillingResponseCode.OK) return result.toResponse()
        // The query can answer OK without a matching entry, for an id the store does not know.
        val details = list.firstOrNull { it.productId == productId }
            ?: return BillingResponse.Error("The product $productId is not on sale.")
        val end = CompletableDeferred<BillingResponse>()
        // A flow still waiting ends as Canceled before this one takes its place.
        flowEnd?.complete(BillingResponse.Canceled)
        flowEnd = end
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
        ).build()
        val launched = client.launchBillingFlow(activity, params)
        // A failed launch goes through onPurchasesUpdated so that end completes with its response.
        if (launched.responseCode != BillingResponseCode.OK) onPurchasesUpdated(launched, null)
        return try {
            end.await()
        } finally {
            // Cleared only if no later flow has replaced end, so a newer caller's deferred is
            // kept.
            if (flowEnd === end) flowEnd = null
        }
    }

    /** Null once connected, otherwise why the connection failed. */
    private suspend fun connect(): BillingResponse? {
        if (client.isReady) return null
        return suspendCancellableCoroutine { continuation ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // isActive keeps a later callback, such as a disconnect after setup, from
                    // resuming the continuation a second time, which would throw.
                    if (continuation.isActive) {
                        continuation.resume(
                            if (billingResult.responseCode == BillingResponseCode.OK) null else billingResult.toResponse()
                        )
                    }
                }

                override fun onBillingServiceDisconnected() {
                    if (continuation.isActive) continuation.resume(BillingResponse.Error("Google Play is not connected."))
                }
            })
        }
    }

    private suspend fun queryProductDetails(productId: String): Pair<BillingResult, List<ProductDetails>> =
        suspendCancellableCoroutine { continuation ->
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
            client.queryProductDetailsAsync(params) { result, list ->
                if (continuation.isActive) continuation.resume(result to list)
            }
        }

    /**
     * A failed query leaves owned unchanged.
     */
    private fun refreshPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        client.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingResponseCode.OK) {
                owned.value = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .flatMap { it.products }.toSet()
                // Purchases found by a full query are acknowledged too, not only those reported by
                // updates.
                acknowledge(purchases)
            }
        }
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val response = when (result.responseCode) {
            BillingResponseCode.OK -> {
                val list = purchases.orEmpty()
                // An update may move a product out of the purchased state as well as into it.
                val (bought, notBought) = list.partition { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                // Removal comes before addition. Example: owned {a, b} and an update with a
                // PENDING and c PURCHASED give {b} and then {b, c}.
                owned.value = owned.value - notBought.flatMap { it.products }.toSet() + bought.flatMap { it.products }
                acknowledge(list)
                // An OK update in which nothing is PURCHASED, including an empty or null list,
                // counts as Pending.
                if (bought.isNotEmpty()) BillingResponse.Purchased else BillingResponse.Pending
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Already owned means owned is out of date, so it is reloaded while the flow
                // reports Purchased.
                refreshPurchases()
                BillingResponse.Purchased
            }
            else -> result.toResponse()
        }
        // complete does nothing once the deferred is done, so a second update for the same flow
        // changes no result.
        flowEnd?.complete(response)
    }

    /** Play refunds purchases that are not acknowledged within three days. */
    private fun acknowledge(purchases: List<Purchase>) {
        // The empty callback ignores the result; a failed acknowledgement is sent again only when
        // a later refresh or update lists the purchase.
        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
            .forEach {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
                client.acknowledgePurchase(params) { }
            }
    }

    private fun BillingResult.toResponse(): BillingResponse = when (responseCode) {
        BillingResponseCode.OK, BillingResponseCode.ITEM_ALREADY_OWNED -> BillingResponse.Purchased
        BillingResponseCode.USER_CANCELED -> BillingResponse.Canceled
        else -> BillingResponse.Error(debugMessage.ifEmpty { messageOf(responseCode) })
    }

    /**
     * Used only when the result came with an empty debug message.
     */
    private fun messageOf(code: Int) = when (code) {
        BillingResponseCode.SERVICE_DISCONNECTED, BillingResponseCode.SERVICE_UNAVAILABLE ->
            "Google Play can't be reached. Try again later."
        BillingResponseCode.BILLING_UNAVAILABLE -> "Purchases are not available on this device."
        BillingResponseCode.ITEM_UNAVAILABLE -> "This product is not available."
        else -> "The purchase failed (code $code)."
    }
}
