/*
 * A Gson object constructor for EnumSet values that reads the element class from the declared type
 * on each construct call.
 */
package helpers;

import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

/** Builds an empty EnumSet of the element type given as the type's argument. */
public class EnumSetCreator implements ObjectConstructor {
   private final Type type;

   public EnumSetCreator(Type type) {
      this.type = type;
   }

   @Override
   public Object construct() {
      // The type must be parameterized with a class argument: EnumSet<TimeUnit> gives
      // EnumSet.noneOf(TimeUnit.class).
      return EnumSet.noneOf((Class) ((ParameterizedType) type).getActualTypeArguments()[0]);
   }
}
