/*
 * Stand-in for the billing library's setup callback (see com.inapp.billing.util.BillingHelper).
 */
package com.b.a.a;

public interface i {
    void a(k result);
}
