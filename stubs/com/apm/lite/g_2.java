// Stand-in for apm-lite's global state g_2: a is the host application's context; a() gives the
// holder (L1_2) whose Y is the host's ICommonParams, which the host sets when it starts.
package com.apm.lite;

import android.content.Context;

import com.google.android.gms.internal.measurement.L1_2;

public final class g_2 {
   public static Context a;
   public static final L1_2 b = new L1_2(null);

   public static L1_2 a() {
      return b;
   }
}
