/*
 * Binder proxy: sendStringArray writes the interface token and the array into a Parcel from the
 * pool and sends it as transaction code 1 with no reply Parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy implements RemoteInterface {
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override // unnamed.RemoteInterface
    public final void sendStringArray(String[] values) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(RemoteInterface.DESCRIPTOR);
            parcel.writeStringArray(values);
            // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting for the remote
            // side.
            this.remote.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}
