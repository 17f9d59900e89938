/*
 * Binder-side stub for the Custom Tabs session interface named by
 * CustomTabsSessionBinder.DESCRIPTOR. A remote caller's transaction code selects one method. That
 * method's arguments are read from the data parcel in the order the caller wrote them, and its
 * result goes into the reply. Binders are turned into SessionToken2 through
 * BinderHelper.asInterface, and Uri and Bundle values are read and written through ParcelHelper.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStubBase extends Binder implements CustomTabsSessionBinder {

    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    /**
     * Registering itself with attachInterface lets a same-process queryLocalInterface with this
     * descriptor return this object directly instead of a proxy.
     */
    public RemoteStubBase() {
        this.attachInterface(this, CustomTabsSessionBinder.DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        final String descriptor = CustomTabsSessionBinder.DESCRIPTOR;
        // Only user transaction codes, 1 through 0xFFFFFF, carry the interface token. So
        // enforceInterface runs just for them, and it throws SecurityException when the caller
        // wrote a different descriptor. System codes such as the one handled next skip the check.
        if(code >= 1 && code <= 0xFFFFFF) {
            data.enforceInterface(descriptor);
        }
        // INTERFACE_TRANSACTION: report the descriptor
        if(code == 0x5F4E5446) {
            reply.writeString(descriptor);
            return true;
        }
        // Each case must read the fields in exactly the order the client wrote them, because
        // reading one too few or out of order shifts every later value. writeNoException precedes
        // the result so that the client-side readException succeeds.
        switch(code) {
            case 2: {
                // The long value is read to move the parcel past it, and the boolean result goes
                // back as 1 or 0.
                data.readLong();
                final boolean result = this.warmup();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 3: {
                // The cast to SessionToken2 throws ClassCastException if asInterface yields
                // another interface type.
                final boolean result = this.newSession((SessionToken2)BinderHelper.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 4: {
                // The read order is session binder, optional Uri, optional Bundle, then a list of
                // Bundles built by createTypedArrayList.
                final boolean result = this.mayLaunchUrl((SessionToken2)BinderHelper.asInterface(data.readStrongBinder()), (Uri)ParcelHelper.readTypedObject(data, Uri.CREATOR), (Bundle)ParcelHelper.readTypedObject(data, Bundle.CREATOR), data.createTypedArrayList(Bundle.CREATOR));
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 5: {
                data.readString();
                ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                // The returned Bundle is written with flag 1, the value of
                // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, after the no-exception header.
                final Bundle s = this.extraCommand();
                reply.writeNoException();
                ParcelHelper.writeTypedObject(reply, s, 1);
                return true;
            }
            case 6: {
                // Here and in several cases below, the arguments are read to keep the parcel
                // position in step, and the called method takes none of them.
                BinderHelper.asInterface(data.readStrongBinder());
                ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                final boolean result = this.updateVisuals();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 7: {
                final boolean result = this.requestPostMessageChannel((SessionToken2)BinderHelper.asInterface(data.readStrongBinder()), (Uri)ParcelHelper.readTypedObject(data, Uri.CREATOR));
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 8: {
                // postMessage is the one call here that returns an int code rather than a boolean,
                // and that int is written as is.
                final int result = this.postMessage((SessionToken2)BinderHelper.asInterface(data.readStrongBinder()), data.readString(), (Bundle)ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 9: {
                BinderHelper.asInterface(data.readStrongBinder());
                data.readInt();
                ParcelHelper.readTypedObject(data, Uri.CREATOR);
                ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                final boolean result = this.validateRelationship();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 10: {
                final boolean result = this.newSessionWithExtras((SessionToken2)BinderHelper.asInterface(data.readStrongBinder()), (Bundle)ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 11: {
                final boolean result = this.requestPostMessageChannelWithExtras((SessionToken2)BinderHelper.asInterface(data.readStrongBinder()), (Uri)ParcelHelper.readTypedObject(data, Uri.CREATOR), (Bundle)ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 12: {
                // The order differs from case 9: here the Uri comes before the int.
                BinderHelper.asInterface(data.readStrongBinder());
                ParcelHelper.readTypedObject(data, Uri.CREATOR);
                data.readInt();
                ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                final boolean result = this.receiveFile();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 13: {
                BinderHelper.asInterface(data.readStrongBinder());
                ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                final boolean result = this.isEngagementSignalsApiAvailable();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 14: {
                BinderHelper.asInterface(data.readStrongBinder());
                // The second binder is read raw, without conversion through BinderHelper.
                data.readStrongBinder();
                ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                final boolean result = this.setEngagementSignalsCallback();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 15: {
                BinderHelper.asInterface(data.readStrongBinder());
                ParcelHelper.readTypedObject(data, Uri.CREATOR);
                ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                // handleUri returns nothing, so the reply carries only the no-exception header.
                // The same holds for handleUriList below.
                this.handleUri();
                reply.writeNoException();
                return true;
            }
            case 16: {
                BinderHelper.asInterface(data.readStrongBinder());
                data.createTypedArrayList(Uri.CREATOR);
                ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                this.handleUriList();
                reply.writeNoException();
                return true;
            }
            case 18: {
                final IBinder strongBinder = data.readStrongBinder();
                // queryLocalInterface is only reached for a non-null binder, so a client that sent
                // null does not cause a NullPointerException.
                if(strongBinder != null) {
                    final IInterface queryLocalInterface = strongBinder.queryLocalInterface(RemoteCallback.DESCRIPTOR);
                    if(queryLocalInterface != null) {
                        final boolean isLocal = queryLocalInterface instanceof RemoteCallback;
                    }
                }
                ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                final boolean result = this.handleCallbackExtras();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            // Codes without a case, such as 1 and 17, go to Binder.onTransact, which returns false
            // for codes it does not know. The interface check above has already run for them.
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
