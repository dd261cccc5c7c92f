// Stand-in for the in-app billing service (no billing library is served here). Billing is not
// supported: inventories answer "not supported" and purchases end in onError.
package billing;

/** A finished purchase; the stand-in never makes one. */
public class PurchaseResult {
}
