/*
 * Proxy for the IDynamiteLoaderV2 binder interface that follows the same marshalling pattern as
 * the first loader client: a parcel from obtainParcel, arguments in a fixed order, a numeric
 * transaction code, and the reply read back as an IObjectWrapper.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxy;
import binder.ParcelHelper;
import common.ObjectWrapperParcels;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class DynamiteLoaderV2Client extends BinderProxy {
    public DynamiteLoaderV2Client(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    public final IObjectWrapper createModuleContextV2(IObjectWrapper wrapped, String moduleId, int minVersionRequested, IObjectWrapper wrapped2) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeInterface(parcel, wrapped);
        parcel.writeString(moduleId);
        parcel.writeInt(minVersionRequested);
        ParcelHelper.writeInterface(parcel, wrapped2);
        // Binder transaction codes belong to each interface, so code 3 here is separate from the
        // other client's numbering.
        return ObjectWrapperParcels.read(transactAndReadReply(3, parcel));
    }

    public final IObjectWrapper getModuleVersionV2(IObjectWrapper wrapped, String moduleId, int version, IObjectWrapper wrapped2) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeInterface(parcel, wrapped);
        parcel.writeString(moduleId);
        parcel.writeInt(version);
        ParcelHelper.writeInterface(parcel, wrapped2);
        // Same argument layout as createModuleContextV2; only the transaction code differs.
        return ObjectWrapperParcels.read(transactAndReadReply(2, parcel));
    }
}
