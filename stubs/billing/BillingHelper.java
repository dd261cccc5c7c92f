// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

import android.app.Activity;
import android.util.SparseArray;

/** One screen's connection to the billing service. */
public class BillingHelper {
    public final Activity activity;
    public final BillingContext billing;
    public final PurchaseHandler purchaseHandler;
    /** Purchase flows by request code. */
    public final SparseArray<PurchaseFlow> purchaseFlows = new SparseArray<>();
    boolean disposed;

    public BillingHelper(Activity activity, BillingContext billing) {
        this.activity = activity;
        this.billing = billing;
        this.purchaseHandler = new PurchaseHandler(activity);
    }

    public void setup() {
        disposed = false;
    }

    public InventoryLoader getInventoryLoader() {
        return new InventoryService(this);
    }

    /** Calls the listener back on the main thread once the service is ready for requests. */
    public void purchase(final Listener listener) {
        billing.mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    listener.onReady(new BillingRequests());
                }
            }
        });
    }

    /** Drops the purchase flows; answers still pending are not delivered. */
    public void dispose() {
        disposed = true;
        purchaseFlows.clear();
    }

    public interface Listener {
        void onReady(BillingRequests requests);
    }
}
