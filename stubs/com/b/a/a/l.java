/*
 * Stand-in for the billing library's inventory (see com.inapp.billing.util.BillingHelper): the
 * offered products and those of them that are bought.
 */
package com.b.a.a;

import java.util.List;
import java.util.Set;

public class l {
    private final List<String> offered;
    private final Set<String> bought;

    public l(List<String> offered, Set<String> bought) {
        this.offered = offered;
        this.bought = bought;
    }

    /** The details of an offered product, or null. */
    public o a(String sku) {
        return offered.contains(sku) ? new o() : null;
    }

    /** The purchase of a bought product, or null. */
    public m b(String sku) {
        return c(sku) ? new m(sku) : null;
    }

    /** Whether the product is bought. */
    public boolean c(String sku) {
        return offered.contains(sku) && bought.contains(sku);
    }
}
