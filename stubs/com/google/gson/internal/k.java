// Stand-in for Gson's internal instance creator k (ObjectConstructor): construct() builds a new instance.
package com.google.gson.internal;

public interface k {
   Object construct();
}
