// Stand-in for Google Play Billing Library's BillingClient (com.android.billingclient:billing).
// It answers unpaid: no purchases, and a purchase flow that ends with BILLING_UNAVAILABLE.
// A purchase exists only when a test sets one with setPurchased. Listeners run on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    /**
     * The context is ignored and nothing is bound; every client shares the static state below.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static final Set<String> purchased = new LinkedHashSet<>();
    private static final List<BillingClient> clients = new CopyOnWriteArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Not part of the library: a test grants (or takes back) the product, and every client hears of it. */
    public static void setPurchased(String productId, boolean isPurchased) {
        synchronized (purchased) {
            if (isPurchased) purchased.add(productId); else purchased.remove(productId);
        }
        List<Purchase> update = new ArrayList<>();
        update.add(new Purchase(productId, isPurchased ? Purchase.PurchaseState.PURCHASED : Purchase.PurchaseState.UNSPECIFIED_STATE));
        for (BillingClient client : clients) {
            main.post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), update));
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always connects with OK on the next main-looper turn; the library binds to the Play
        // Store service, can fail, and can call onBillingServiceDisconnected, which this stub
        // never does.
        main.post(() -> {
            ready = true;
            if (!clients.contains(this)) clients.add(this);
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            // Returns details for every asked id, whether or not such a product exists; the
            // library lists only products it knows.
            details.add(new ProductDetails(product.productId));
        }
        main.post(() -> responseListener.onProductDetailsResponse(
                result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED, ""), details));
    }

    /** Opens no purchase screen: the flow ends at once without payment. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        main.post(() -> listener.onPurchasesUpdated(
                result(BillingResponseCode.BILLING_UNAVAILABLE, "Purchases are not available on this device."), null));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        synchronized (purchased) {
            for (String productId : purchased) list.add(new Purchase(productId, Purchase.PurchaseState.PURCHASED));
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Reports OK but records nothing, so Purchase.isAcknowledged stays false; the library
        // marks the purchase acknowledged.
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
    }
}
