// Stands in for Play services auth's internal Gservices observer (com.google.android.gms.internal.auth.e_2):
// a change in the provider marks the cache stale.
package com.google.android.gms.internal.auth;

import android.database.ContentObserver;
import android.os.Handler;

public class e_2 extends ContentObserver {
   public e_2(Handler handler, int kind) {
      super(handler);
   }

   @Override
   public void onChange(boolean selfChange) {
      f_2.d.set(true);
   }
}
