// Stands in for Play services auth's internal IAuthManagerService proxy (com.google.android.gms.internal.auth.p_2).
package com.google.android.gms.internal.auth;

import android.os.IBinder;
import binder.BinderProxy;

public class p_2 extends BinderProxy {
   public static final String DESCRIPTOR = "com.google.android.auth.IAuthManagerService";

   public p_2(IBinder remote) {
      super(remote, DESCRIPTOR);
   }
}
