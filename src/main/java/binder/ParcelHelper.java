package binder;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Writes interface arguments of binder calls.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    /**
     * Writes the interface's binder, or a null binder when there is no interface.
     */
    public static void writeInterface(Parcel parcel, IInterface iInterface) {
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }
}
