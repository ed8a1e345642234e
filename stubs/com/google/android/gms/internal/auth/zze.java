// Stands in for Play services auth's internal service stub (com.google.android.gms.internal.auth.zze):
// zzb wraps the auth service's binder into its proxy.
package com.google.android.gms.internal.auth;

import android.os.IBinder;

public class zze {
   public static p_2 zzb(IBinder binder) {
      return new p_2(binder);
   }
}
