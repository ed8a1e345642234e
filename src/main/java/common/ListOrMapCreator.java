/*
 * A Gson constructor that chooses the container by kind: 12 gives an ArrayList, and every other
 * kind a LinkedHashMap that keeps insertion order.
 */
package common;

import com.google.gson.internal.ObjectConstructor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Kind 12 builds a list, kind 11 a map for keys of any type. */
public class ListOrMapCreator implements ObjectConstructor {
   private final int kind;

   public ListOrMapCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public Object construct() {
      return kind == 12 ? new ArrayList<>() : new LinkedHashMap<>();
   }
}
