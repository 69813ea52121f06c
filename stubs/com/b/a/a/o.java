/*
 * Stand-in for the billing library's product details (see com.inapp.billing.util.BillingHelper).
 */
package com.b.a.a;

public class o {
}
