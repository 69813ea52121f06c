/*
 * Stand-in for the billing helper's inventory callback (see BillingHelper).
 */
package com.inapp.billing.util;

import com.b.a.a.k;
import com.b.a.a.l;

public interface QueryFinishedListener {
    void a(k result, l inventory);
}
