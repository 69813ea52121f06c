/*
 * Stand-in for the billing library's result (see com.inapp.billing.util.BillingHelper).
 */
package com.b.a.a;

public class k {
    private final boolean success;

    public k(boolean success) {
        this.success = success;
    }

    public boolean a() {
        return success;
    }

    public boolean b() {
        return !success;
    }
}
