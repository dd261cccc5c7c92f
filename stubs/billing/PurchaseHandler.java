// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

import android.app.Activity;

/** Starts the store's purchase screens from the activity; the stand-in has none to start. */
public class PurchaseHandler {
    public final Activity activity;

    public PurchaseHandler(Activity activity) {
        this.activity = activity;
    }
}
