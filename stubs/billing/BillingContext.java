// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The app-wide billing object, shared by the screens' BillingHelpers. */
public class BillingContext {
    public final Context context;
    public final Handler mainThread = new Handler(Looper.getMainLooper());
    public final MainThreadCallbacks mainThreadCallbacks = new MainThreadCallbacks();
    public final Configuration configuration = new Configuration();

    public BillingContext(Context context) {
        this.context = context;
    }

    /** Whether listeners are called back on the main thread (they are, by default). */
    public static class MainThreadCallbacks {
        public boolean isEnabled() {
            return true;
        }
    }

    public static class Configuration {
        public final PurchaseVerifier purchaseVerifier = new PurchaseVerifier() {
        };
    }

    /** Checks purchases before they are reported; with no purchases here it has nothing to do. */
    public interface PurchaseVerifier {
    }
}
