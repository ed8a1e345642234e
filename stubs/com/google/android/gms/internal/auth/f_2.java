// Stands in for Play services auth's internal Gservices cache (com.google.android.gms.internal.auth.f_2):
// the provider's Uri and the process-wide cache fields.
package com.google.android.gms.internal.auth;

import android.net.Uri;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class f_2 {
   /** The Gservices provider. */
   public static final Uri a = Uri.parse("content://com.google.android.gsf.gservices");
   /** Set when the provider reports a change: the cache is stale. */
   public static final AtomicBoolean d = new AtomicBoolean();
   /** Key -> value; a null value is a remembered miss. Null until the first read. */
   public static HashMap e;
   /** The typed caches (boolean, int, long, float), cleared with e. */
   public static final HashMap f = new HashMap<>();
   public static final HashMap g = new HashMap<>();
   public static final HashMap h = new HashMap<>();
   public static final HashMap i = new HashMap<>();
   /** The cache generation; replaced on every reset. */
   public static Object j;
}
