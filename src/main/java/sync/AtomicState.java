/*
 * Wraps a volatile field that a static AtomicReferenceFieldUpdater changes. compareAndSet swaps
 * only while the field still holds the expected object, compared with == and not equals.
 */
package sync;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// A value changed atomically, through compareAndSet or the shared updater.
public class AtomicState {
   public static final AtomicReferenceFieldUpdater<AtomicState, Object> updater =
      AtomicReferenceFieldUpdater.newUpdater(AtomicState.class, Object.class, "value");
   /**
    * This field must stay volatile and keep the name value, or newUpdater throws when the class
    * initializes.
    */
   private volatile Object value;

   public AtomicState(Object value) {
      this.value = value;
   }

   public boolean compareAndSet(Object expected, Object value) {
      return updater.compareAndSet(this, expected, value);
   }
}
