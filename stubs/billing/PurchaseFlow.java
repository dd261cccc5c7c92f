// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

/** A purchase flow registered under a request code; reports the purchase to its listener. */
public class PurchaseFlow {
    public final PurchaseHandler purchaseHandler;
    public final int requestCode;
    public final OnPurchaseFinishedListener<PurchaseResult> listener;
    public final BillingContext.PurchaseVerifier purchaseVerifier;

    public PurchaseFlow(PurchaseHandler purchaseHandler, int requestCode,
            OnPurchaseFinishedListener<PurchaseResult> listener, BillingContext.PurchaseVerifier purchaseVerifier) {
        this.purchaseHandler = purchaseHandler;
        this.requestCode = requestCode;
        this.listener = listener;
        this.purchaseVerifier = purchaseVerifier;
    }

    public void onError(int response, Exception e) {
        listener.onError(response, e);
    }
}
