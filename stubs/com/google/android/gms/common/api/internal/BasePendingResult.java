// Stand-in for Play services' BasePendingResult (play-services-base's has no z(Status)): a pending
// result that z(status) fails with the status it is given.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

public class BasePendingResult {
   // null while pending
   public Status status;

   public void z(Status status) {
      this.status = status;
   }
}
