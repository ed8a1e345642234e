// Stands in for Play services' TelemetryData: the telemetry sent to the telemetry service.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class TelemetryData implements Parcelable {
   public static final Parcelable.Creator<TelemetryData> CREATOR = new Parcelable.Creator<TelemetryData>() {
      @Override
      public TelemetryData createFromParcel(Parcel in) {
         return new TelemetryData(in.readInt());
      }

      @Override
      public TelemetryData[] newArray(int size) {
         return new TelemetryData[size];
      }
   };
   public final int version;

   public TelemetryData(int version) {
      this.version = version;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      out.writeInt(version);
   }
}
