// Stand-in for Google Play Billing Library (com.android.billingclient:billing): the details of a product on sale.
package com.android.billingclient.api;

public final class ProductDetails {
    /**
     * Only the id here; the library also gives title and prices.
     */
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
