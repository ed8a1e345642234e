/*
 * get returns the object given to the constructor, the same one on every call.
 */
package inject;

// Provides the one instance it holds.
public class InstanceProvider {
   private final Object instance;

   public InstanceProvider(Object instance) {
      this.instance = instance;
   }

   public Object get() {
      return instance;
   }
}
