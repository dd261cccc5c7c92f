// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Answers inventory requests on the main thread. */
public class InventoryService implements InventoryLoader {
    private static boolean testSupported;
    private static Set<String> testOwned = Collections.emptySet();

    public final BillingHelper helper;

    public InventoryService(BillingHelper helper) {
        this.helper = helper;
    }

    /**
     * Test hook only (no app code calls it): what later inventories answer for "inapp". By default
     * billing is not supported and nothing is owned.
     */
    public static void setTestInventory(boolean supported, String... ownedSkus) {
        testSupported = supported;
        testOwned = new HashSet<>(Arrays.asList(ownedSkus));
    }

    public void load(Request request, final InventoryListener listener) {
        final Inventory inventory = new Inventory();
        for (String type : ProductIds.all) {
            Set<String> owned = testSupported && type.equals("inapp") ? testOwned : Collections.<String>emptySet();
            inventory.products.put(type, new BillingProduct(type, testSupported, owned));
        }
        helper.billing.mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!helper.disposed) {
                    listener.onInventoryResult(inventory);
                }
            }
        });
    }
}
