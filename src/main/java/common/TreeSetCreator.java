/*
 * A Gson constructor that ignores its kind and always returns a new empty TreeSet with natural
 * ordering.
 */
package common;

import com.google.gson.internal.ObjectConstructor;

import java.util.TreeSet;

/** Builds a sorted set. */
public class TreeSetCreator implements ObjectConstructor {
   // kind 11 is the only one this creator has
   public TreeSetCreator(int kind) {
   }

   @Override
   public Object construct() {
      return new TreeSet<>();
   }
}
