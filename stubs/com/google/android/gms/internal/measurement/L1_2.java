// Stand-in for Play services measurement's holder L1_2: Y is the value it holds.
package com.google.android.gms.internal.measurement;

public class L1_2 {
   public Object Y;

   public L1_2(Object Y) {
      this.Y = Y;
   }
}
