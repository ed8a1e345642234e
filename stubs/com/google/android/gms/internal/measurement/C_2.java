// Stand-in for Play services measurement's C_2: h(value) gives a store holding the value.
package com.google.android.gms.internal.measurement;

import storage.ValueStore;

public interface C_2 {
   ValueStore h(o_2 value);
}
