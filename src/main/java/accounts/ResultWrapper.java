/*
 * One operation run against the auth service's binder; its result comes back untyped, or one of
 * the declared exceptions is thrown.
 */
package accounts;

import android.os.IBinder;
import android.os.RemoteException;
import failures.AuthFailureException;
import java.io.IOException;

/** A call made on the auth service's binder. */
public interface ResultWrapper {
   Object execute(IBinder binder) throws AuthFailureException, RemoteException, IOException;
}
