/*
 * Client-side proxy that marshals calls to a remote IDynamiteLoader binder interface. Each method
 * gets a parcel from obtainParcel, writes its arguments in a fixed order and sends it under a
 * numeric transaction code. It then reads the reply back as an IObjectWrapper. The write order and
 * codes must match the remote side exactly, or that side will read the wrong fields.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxy;
import binder.ParcelHelper;
import common.ObjectWrapperParcels;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class DynamiteLoaderClient extends BinderProxy {
    public DynamiteLoaderClient(IBinder binder) {
        // The descriptor names the interface that the remote binder is expected to implement.
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final IObjectWrapper createModuleContext(IObjectWrapper wrapped, String moduleId, int minVersionRequested) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeInterface(parcel, wrapped);
        parcel.writeString(moduleId);
        parcel.writeInt(minVersionRequested);
        return ObjectWrapperParcels.read(transactAndReadReply(4, parcel));
    }

    public final IObjectWrapper createModuleWithFlag(IObjectWrapper wrapped, String moduleId, boolean preferLatest, long minVersionRequested) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeInterface(parcel, wrapped);
        parcel.writeString(moduleId);
        // The boolean is sent as the int 1 or 0, and the version here is a long, not an int.
        parcel.writeInt(preferLatest ? 1 : 0);
        parcel.writeLong(minVersionRequested);
        return ObjectWrapperParcels.read(transactAndReadReply(7, parcel));
    }

    public final IObjectWrapper createModuleWithFallback(IObjectWrapper wrapped, String moduleId, int minVersionRequested, IObjectWrapper wrapped2) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeInterface(parcel, wrapped);
        parcel.writeString(moduleId);
        parcel.writeInt(minVersionRequested);
        // The second wrapper comes after the same three fields that code 4 sends.
        ParcelHelper.writeInterface(parcel, wrapped2);
        return ObjectWrapperParcels.read(transactAndReadReply(8, parcel));
    }

    public final IObjectWrapper getModuleVersion(IObjectWrapper wrapped, String moduleId, int version) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeInterface(parcel, wrapped);
        parcel.writeString(moduleId);
        parcel.writeInt(version);
        // Uses code 2, which differs from the create calls (4, 7 and 8).
        return ObjectWrapperParcels.read(transactAndReadReply(2, parcel));
    }
}
