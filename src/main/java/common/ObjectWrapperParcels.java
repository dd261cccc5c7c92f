package common;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Reads the IObjectWrapper a binder reply carries.
 */
public final class ObjectWrapperParcels {
    private ObjectWrapperParcels() {
    }

    /**
     * The wrapper of the reply's binder (null when the reply carries none). Recycles the reply.
     */
    public static IObjectWrapper read(Parcel reply) {
        final IBinder binder = reply.readStrongBinder();
        reply.recycle();
        if (binder == null) {
            return null;
        }
        return new IObjectWrapper() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
