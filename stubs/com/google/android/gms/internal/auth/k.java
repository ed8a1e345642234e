// Stands in for Play services auth's internal holder (com.google.android.gms.internal.auth.k):
// Y is what it holds (the Context for the Gservices read).
package com.google.android.gms.internal.auth;

public class k {
   public int kind;
   public Object Y;

   public k(int kind) {
      this.kind = kind;
   }

   public k(Object Y) {
      this.Y = Y;
   }
}
