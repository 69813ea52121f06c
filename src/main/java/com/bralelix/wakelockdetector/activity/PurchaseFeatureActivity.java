/*
 * Screen for buying or opening two paid features, the widgets and the knowledge base. A feature
 * counts as owned when its pref value equals AppActions.getPremiumHash(prefs), and
 * refreshOwnedState sets both ownership flags and both button labels from that. onCreate starts
 * BillingHelper setup with a PurchaseCheckListener. The static helpers let outside listener
 * classes clear busy, block further clicks, or ask the widgets to update. A click opens an owned
 * feature's screen or starts a purchase; for the knowledge base, the purchase path first shows an
 * agreement dialog.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.inapp.billing.util.BillingHelper;
import com.inapp.billing.util.PurchaseFinishedListener;
import com.inapp.billing.util.QueryFinishedListener;
import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.stats.BillingConfig;
import com.bralelix.wakelockdetector.util.AppActions;
import com.bralelix.wakelockdetector.widget.MediumWidgetProvider;
import com.bralelix.wakelockdetector.widget.SmallWidgetProvider;

import java.util.ArrayList;

public class PurchaseFeatureActivity extends BaseActivity implements View.OnClickListener {
    private Button widgetsButton;
    private Button knowledgeButton;
    private String purchaseLabel;

    private String ownedLabel;
    private String settingsLabel;

    boolean widgetsOwned;
    private boolean knowledgeOwned;

    /**
     * While busy or setupDone is true, onClick only refreshes the labels and does nothing else.
     */
    boolean busy = false;
    boolean setupDone = false;
    String pendingSku = null; //SKU of the purchase in progress
    
    BillingHelper billingHelper; //Inapp billing
    /**
     * Both billing listeners are built with this activity.
     */
    QueryFinishedListener purchaseListener = new PurchaseQueryListener(this);
    PurchaseFinishedListener consumeListener = new PurchaseResultListener(this);
    ArrayList<String> productIds;

    /**
     * Called from onCreate and from every blocked click. An owned widgets feature shows the
     * settings label, and an owned knowledge base shows the bring-to-front label; otherwise each
     * button shows the purchase label.
     */
    final void refreshOwnedState() {
        String val = prefs.getString("in_app_products_widgets", "");
        widgetsOwned = val.equals(AppActions.getPremiumHash(prefs));
        widgetsButton.setText(widgetsOwned ? settingsLabel : this.purchaseLabel);

        val = prefs.getString("in_app_products_knowledgedatabse", "");
        knowledgeOwned = val.equals(AppActions.getPremiumHash(prefs));
        knowledgeButton.setText(knowledgeOwned ? ownedLabel : purchaseLabel);
    }

    static void clearBusy(PurchaseFeatureActivity activity) {
        activity.busy = false;
    }

    //A product the store does not offer: from now on a click only refreshes the labels
    static void markProductMissing(PurchaseFeatureActivity activity) {
        activity.setupDone = true;
    }

    static void notifyPurchaseDone(PurchaseFeatureActivity activity) {
        activity.updateWidgets();
    }

    //Ask the home screen widgets to refresh when the widget feature is owned
    void updateWidgets() {
        // Explicit broadcasts with the same WLD_WIDGET_UPDATE action go to both the small and the
        // medium provider. Nothing is sent unless widgetsOwned is true.
        if (this.widgetsOwned) {
            Intent smallIntent = new Intent(this, SmallWidgetProvider.class);
            smallIntent.setAction("WLD_WIDGET_UPDATE");
            sendBroadcast(smallIntent);
            Intent mediumIntent = new Intent(this, MediumWidgetProvider.class);
            mediumIntent.setAction("WLD_WIDGET_UPDATE");
            sendBroadcast(mediumIntent);
        }
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);

        //Give billing a chance to handle first
        if (!this.billingHelper.handleActivityResult(request, response, data)) {
            //If it's not for inapp billing, handle as usual
            super.onActivityResult(request, response, data);
        }

        // Results with request code 10001 are only logged as OK or FAIL.
        if (request == 10001) {
            if (response == RESULT_OK) {
                Log.d("tst", "OK");
            } else {
                Log.d("tst", "FAIL");
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Once markProductMissing has run, for example, every later tap on either button only
        // refreshes the labels.
        if (this.busy || this.setupDone) {
            this.refreshOwnedState();
            return;
        }

        Intent i;

        switch (view.getId()) {
            case R.id.btnWidgets:
                if (this.widgetsOwned) {
                    i = new Intent(this, SettingsWidgetActivity.class);
                    startActivity(i);
                } else {
                    //Purchase
                    this.pendingSku = "in_app_products_widgets";
                    this.billingHelper.launchPurchase(this, "in_app_products_widgets", this.consumeListener);
                }
                break;
            case R.id.btnKnowledgeBase:
                if (this.knowledgeOwned) {
                    i = new Intent(this, KnowledgeBaseActivity.class);
                    startActivity(i);
                } else {
                    //Purchase
                	String message = getString(R.string.knowledge_base_agree);
                	String positive = getString(R.string.agree);
                	String nagative = getString(R.string.later);
                	// Built before the dialog and handed to the confirm listener, along with this
                	// activity.
                	final PurchaseRestoreTask task = new PurchaseRestoreTask(this);
                    AlertDialog.Builder builder;
                    // From API 14 on, the dialog uses the dark Holo theme; older versions use the
                    // default builder.
                    if (Build.VERSION.SDK_INT >= 14) {
                        builder = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_DARK);
                    } else {
                        builder = new AlertDialog.Builder(this);
                    }
                    builder.setMessage(message)
                    		.setPositiveButton(positive, 
                                      new PurchaseDialogConfirmListener(this, task))
                           .setNegativeButton(nagative, 
                        		   new PurchaseDialogDismissListener(this))
                        	.setOnCancelListener(new PurchaseDialogCancelListener(this));
// Create the AlertDialog
                    AlertDialog dialog = builder.create();
                    
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.purchase_feature);

        this.widgetsButton = (Button) this.findViewById(R.id.btnWidgets);
        this.knowledgeButton = (Button) this.findViewById(R.id.btnKnowledgeBase);
        this.widgetsButton.setOnClickListener(this);
        this.knowledgeButton.setOnClickListener(this);

        this.purchaseLabel = this.getString(R.string.purchase);
        this.ownedLabel = this.getString(R.string.st_bring_to_front);
        this.settingsLabel = this.getString(R.string.menu_settings);

        //Inapp billing
        this.productIds = new ArrayList<String>();
        // These product ids are the same strings as the pref keys that refreshOwnedState reads.
        this.productIds.add("in_app_products_widgets");
        this.productIds.add("in_app_products_knowledgedatabse");

        this.billingHelper = new BillingHelper(this, BillingConfig.publicKey);
        this.billingHelper.startSetup(new PurchaseCheckListener(this));
        // The labels are set from prefs right away, without waiting for billing setup to report
        // back.
        this.refreshOwnedState();
    }

    @Override
    public void onDestroy() {
        // dispose is called only when a helper was created.
        if (this.billingHelper != null) this.billingHelper.dispose();
        this.billingHelper = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
