// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

/** Requests to the billing service. */
public class BillingRequests {
    /** The service's "billing unavailable" response code. */
    public static final int BILLING_UNAVAILABLE = 3;

    /** Billing is not supported here, so every purchase ends in the flow's onError (unpaid). */
    public void purchase(String productType, String sku, String payload, PurchaseFlow purchaseFlow) {
        purchaseFlow.onError(BILLING_UNAVAILABLE,
                new Exception("Billing is not supported: " + productType + " " + sku + " not bought"));
    }
}
