/*
 * Forwards two-way binder transactions to a remote object and returns the reply, rethrowing any
 * exception the remote side wrote into it.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// The client side of a binder interface: calls go to remote, marked with descriptor.
public class BaseProxy implements IInterface {
   public final IBinder remote;
   public final String descriptor;

   public BaseProxy(IBinder remote, String descriptor) {
      this.remote = remote;
      this.descriptor = descriptor;
   }

   @Override
   public IBinder asBinder() {
      return remote;
   }

   // A two-way call; the request is recycled, the caller recycles the reply.
   public Parcel transact(Parcel request, int code) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         // Flag 0 makes the call synchronous, so transact blocks until the reply parcel is filled.
         remote.transact(code, request, reply, 0);
         // Rethrows an exception that the remote side wrote at the head of the reply, so callers
         // read only results from it.
         reply.readException();
      } finally {
         request.recycle();
      }
      return reply;
   }
}
