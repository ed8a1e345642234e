// Stand-in for Play services measurement's value o_2: an opaque value put into a store.
package com.google.android.gms.internal.measurement;

public class o_2 {
}
