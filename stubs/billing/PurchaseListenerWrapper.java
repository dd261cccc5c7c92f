// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

/** Passes a purchase result on to the wrapped listener on the main thread. */
public class PurchaseListenerWrapper implements OnPurchaseFinishedListener<PurchaseResult> {
    public final BillingContext billing;
    public final OnPurchaseFinishedListener<PurchaseResult> listener;

    public PurchaseListenerWrapper(BillingContext billing, OnPurchaseFinishedListener<PurchaseResult> listener) {
        this.billing = billing;
        this.listener = listener;
    }

    @Override
    public void onSuccess(final PurchaseResult result) {
        billing.mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    @Override
    public void onError(final int response, final Exception e) {
        billing.mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(response, e);
            }
        });
    }
}
