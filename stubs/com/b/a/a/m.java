/*
 * Stand-in for the billing library's purchase (see com.inapp.billing.util.BillingHelper).
 */
package com.b.a.a;

public class m {
    private final String sku;

    public m(String sku) {
        this.sku = sku;
    }

    /** The product bought. */
    public String a() {
        return sku;
    }
}
