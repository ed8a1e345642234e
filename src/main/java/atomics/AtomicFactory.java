/*
 * A static factory, which cannot be instantiated, that wraps an initial value in a new
 * AtomicState.
 */
package atomics;

import sync.AtomicState;

public final class AtomicFactory {
   private AtomicFactory() {
   }

   public static AtomicState create(Object initial) {
      return new AtomicState(initial);
   }
}
