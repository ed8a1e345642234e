/*
 * A Gson object constructor that picks its collection by kind number; every kind other than 11,
 * not only 10, gets a ConcurrentHashMap.
 */
package common;

import com.google.gson.internal.ObjectConstructor;

import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

/** Kind 11 builds a set, kind 10 a concurrent map. */
public class HashCollectionCreator implements ObjectConstructor {
   private final int kind;

   public HashCollectionCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public Object construct() {
      return kind == 11 ? new LinkedHashSet<>() : new ConcurrentHashMap<>();
   }
}
