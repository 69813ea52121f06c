/*
 * Stand-in for the billing helper's purchase callback (see BillingHelper).
 */
package com.inapp.billing.util;

import com.b.a.a.k;
import com.b.a.a.m;

public interface PurchaseFinishedListener {
    void a(k result, m purchase);
}
