/*
 * Stand-in for the store's in-app billing helper, a host service that is not rebuilt here. It
 * offers every product asked for and answers unpaid: nothing is bought unless test code adds the
 * product to boughtProducts.
 */
package com.inapp.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.b.a.a.i;
import com.b.a.a.k;
import com.b.a.a.l;
import com.b.a.a.m;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingHelper {
    /**
     * Products the store counts as bought. Only tests add to it.
     */
    public static final Set<String> boughtProducts = new HashSet<String>();

    public BillingHelper(Context context, String publicKey) {
    }

    public void startSetup(i listener) {
        listener.a(new k(true));
    }

    /**
     * Queries the inventory of the given products.
     */
    public void a(List<String> skus, QueryFinishedListener listener) {
        listener.a(new k(true), new l(skus, boughtProducts));
    }

    public void launchPurchase(Activity activity, String sku, PurchaseFinishedListener listener) {
        boolean bought = boughtProducts.contains(sku);
        listener.a(new k(bought), bought ? new m(sku) : null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
