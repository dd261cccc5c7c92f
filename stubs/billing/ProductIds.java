// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The store's product types. */
public class ProductIds {
    public static final List<String> all = Collections.unmodifiableList(Arrays.asList("inapp", "subs"));
}
