// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

/** The outcome of a request: onSuccess with its result, or onError with the service's response code. */
public interface OnPurchaseFinishedListener<R> {
    void onSuccess(R result);

    void onError(int response, Exception e);
}
