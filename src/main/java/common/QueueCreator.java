/*
 * A Gson constructor that chooses by kind: 11 gives an ArrayDeque, and every other kind a TreeMap,
 * which needs comparable keys.
 */
package common;

import com.google.gson.internal.ObjectConstructor;

import java.util.ArrayDeque;
import java.util.TreeMap;

/** Kind 11 builds a queue, kind 10 a sorted map. */
public class QueueCreator implements ObjectConstructor {
   private final int kind;

   public QueueCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public Object construct() {
      return kind == 11 ? new ArrayDeque<>() : new TreeMap<>();
   }
}
