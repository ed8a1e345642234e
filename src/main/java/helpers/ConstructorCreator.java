/*
 * A Gson object constructor that calls a no-argument constructor reflectively on each construct
 * call, giving a new instance each time.
 */
package helpers;

import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;

/** Builds instances through a no-argument constructor. */
public class ConstructorCreator implements ObjectConstructor {
   private final Constructor constructor;

   // kind 13 is the only one this creator has
   public ConstructorCreator(AccessibleObject constructor, int kind) {
      // The object passed in must be a Constructor; any other AccessibleObject fails this cast.
      this.constructor = (Constructor) constructor;
   }

   @Override
   public Object construct() {
      try {
         return constructor.newInstance();
      } catch (ReflectiveOperationException e) {
         // Reflection failures, including exceptions thrown by the constructor itself, come back
         // unchecked, with the constructor named in the message.
         throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
      }
   }
}
