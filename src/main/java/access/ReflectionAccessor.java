/*
 * Switches on reflective access for a field, method or constructor, through one shared instance.
 */
package access;

import java.lang.reflect.AccessibleObject;

public class ReflectionAccessor {
   public static final ReflectionAccessor INSTANCE = new ReflectionAccessor();

   public void makeAccessible(AccessibleObject object) {
      object.setAccessible(true);
   }
}
