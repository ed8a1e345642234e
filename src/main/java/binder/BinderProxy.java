/*
 * A BaseProxy subclass that adds nothing and is built from the same remote binder and descriptor.
 */
package binder;

import android.os.IBinder;

// Another name for BaseProxy.
public class BinderProxy extends BaseProxy {
   public BinderProxy(IBinder remote, String descriptor) {
      super(remote, descriptor);
   }
}
