// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package common;

import billing.OnPurchaseFinishedListener;

/** A request listener that does nothing; subclasses override what they need. */
public abstract class BaseRequestListener<R> implements OnPurchaseFinishedListener<R> {

    @Override
    public void onSuccess(R result) {
    }

    @Override
    public void onError(int response, Exception e) {
    }
}
