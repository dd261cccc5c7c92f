package app.ui.handler;

import billing.BillingHelper;
import billing.BillingRequests;

import com.ralterio.korean.ui.ActivityRemoveAd;

/**
 * Starts the purchase of "remove_ad" once billing is ready, through the purchase flow the screen
 * registered under 51966.
 */
public class PurchaseStarter implements BillingHelper.Listener {
    public final ActivityRemoveAd activity;

    public PurchaseStarter(ActivityRemoveAd activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(BillingRequests requests) {
        requests.purchase("inapp", "remove_ad", null, activity.billingHelper.purchaseFlows.get(51966));
    }
}
