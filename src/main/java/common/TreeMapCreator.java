/*
 * A Gson constructor that chooses by kind: 12 gives a sorted, thread-safe ConcurrentSkipListMap,
 * and every other kind a LinkedHashMap.
 */
package common;

import com.google.gson.internal.ObjectConstructor;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/** Kind 12 builds a concurrent navigable map, kind 11 a map for String keys (insertion order kept). */
public class TreeMapCreator implements ObjectConstructor {
   private final int kind;

   public TreeMapCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public Object construct() {
      return kind == 12 ? new ConcurrentSkipListMap<>() : new LinkedHashMap<>();
   }
}
