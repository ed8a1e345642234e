// Stand-in for apm-lite's c_2, which has two roles: Gson's creator of last resort (an instance made
// without calling a constructor, through sun.misc.Unsafe) and a holder whose Y is a value (a queue).
package com.apm.lite;

import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class c_2 implements ObjectConstructor {
   public Object Y;
   private Class rawType;
   private Type type;

   public c_2(Object Y) {
      this.Y = Y;
   }

   public c_2(Class rawType, Type type) {
      this.rawType = rawType;
      this.type = type;
   }

   @Override
   public Object construct() {
      try {
         Class unsafeClass = Class.forName("sun.misc.Unsafe");
         Field field = unsafeClass.getDeclaredField("theUnsafe");
         field.setAccessible(true);
         return unsafeClass.getMethod("allocateInstance", Class.class).invoke(field.get(null), rawType);
      } catch (Exception e) {
         throw new RuntimeException("Unable to create an instance of " + type + " without a constructor", e);
      }
   }
}
