/*
 * A single-method callback whose accept may throw RemoteException, so its callers must handle a
 * remote failure.
 */
package remote;

import android.os.RemoteException;

// A call run on a connected client; it reports its outcome to the completion it is given.
public interface ClientCall {
   void accept(Object client, Object completion) throws RemoteException;
}
