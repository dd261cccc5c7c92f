// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Loads what the store holds for the user; see InventoryService. */
public interface InventoryLoader {

    /** Product types whose purchases to load, and per type the SKUs to look up. */
    class Request {
        public final Set<String> productTypes = new HashSet<>();
        public final Map<String, List<String>> skus = new HashMap<>();

        public Request() {
            for (String type : ProductIds.all) {
                skus.put(type, new ArrayList<String>());
            }
        }
    }

    interface InventoryListener {
        void onInventoryResult(Inventory inventory);
    }

    /** The answer: one BillingProduct per product type. */
    class Inventory {
        public final Map<String, BillingProduct> products = new HashMap<>();
    }

    class BillingProduct {
        public final String type;
        public final boolean supported;
        public final Set<String> purchasedSkus;

        public BillingProduct(String type, boolean supported, Set<String> purchasedSkus) {
            this.type = type;
            this.supported = supported;
            this.purchasedSkus = purchasedSkus;
        }

        /** Whether the user owns the SKU. */
        public boolean hasSku(String sku) {
            return purchasedSkus.contains(sku);
        }

        @Override
        public String toString() {
            return "BillingProduct{" + type + ", supported=" + supported + ", purchased=" + purchasedSkus + "}";
        }
    }
}
