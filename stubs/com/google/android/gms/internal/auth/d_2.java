// Stands in for Play services auth's internal parcel helper (com.google.android.gms.internal.auth.d_2):
// a Parcelable written behind a presence flag (0: null, 1: present).
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class d_2 {
   public static Parcelable a(Parcel parcel, Parcelable.Creator creator) {
      return parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
   }

   public static void c(Parcel parcel, Parcelable value) {
      if (value == null) {
         parcel.writeInt(0);
      } else {
         parcel.writeInt(1);
         value.writeToParcel(parcel, 0);
      }
   }
}
