package dynamic;

import android.os.IInterface;

/**
 * An object handed across a binder interface: what travels is its binder ({@link #asBinder()}).
 */
public interface ObjectWrapper extends IInterface {
}
