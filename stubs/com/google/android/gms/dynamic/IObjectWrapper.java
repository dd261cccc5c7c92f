// Stand-in for the Play services interface of the same name (not served here).
package com.google.android.gms.dynamic;

import android.os.IInterface;

/**
 * An object handed across a binder interface: what travels is its binder ({@link #asBinder()}).
 */
public interface IObjectWrapper extends IInterface {
}
