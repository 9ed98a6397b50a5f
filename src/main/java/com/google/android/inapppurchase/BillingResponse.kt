package com.google.android.inapppurchase

/** How a purchase flow ended. */
sealed class BillingResponse {
    /** The product is owned now (bought in this flow, or already before). */
    object Purchased : BillingResponse()

    /** Paid by a method that settles later; the product is owned once it settles. */
    object Pending : BillingResponse()

    /** The user left the flow. */
    object Canceled : BillingResponse()

    /** The flow could not run or failed; [message] can be shown to the user. */
    data class Error(val message: String) : BillingResponse()
}
