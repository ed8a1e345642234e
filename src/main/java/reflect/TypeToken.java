/*
 * Normalizes a reflected type before keeping it, then derives the raw class from that normalized
 * type.
 */
package reflect;

import java.lang.reflect.Type;

import com.google.gson.internal.GsonTypes;

/** A type and its raw class. */
public class TypeToken {
   public final Type type;
   public final Class rawType;

   public TypeToken(Type type) {
      this.type = GsonTypes.canonicalize(type);
      // This must follow the assignment above, because it reads the canonical this.type and not
      // the constructor argument.
      this.rawType = GsonTypes.getRawType(this.type);
   }
}
