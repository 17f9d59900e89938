package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface that passes a result code and a Bundle back to a caller. DESCRIPTOR is built by
 * replacing each '$' with '.' in the stored string.
 */
public interface ResultReceiverCallback extends IInterface {

	String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

	void onResult(int resultCode, Bundle resultData) throws RemoteException;
}
