// Stand-in for Play services measurement's trigger record zzno: Z is the trigger's id, Y its URI.
package com.google.android.gms.measurement.internal;

public class zzno {
   public final int Z;
   public final String Y;

   public zzno(int Z, String Y) {
      this.Z = Z;
      this.Y = Y;
   }
}
