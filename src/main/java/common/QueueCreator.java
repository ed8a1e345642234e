package common;

import java.util.ArrayDeque;
import java.util.TreeMap;

/** Kind 11 builds a queue, kind 10 a sorted map. */
public class QueueCreator implements com.google.gson.internal.k {
   private final int kind;

   public QueueCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public Object construct() {
      return kind == 11 ? new ArrayDeque<>() : new TreeMap<>();
   }
}
