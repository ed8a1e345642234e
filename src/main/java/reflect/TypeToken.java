package reflect;

import java.lang.reflect.Type;

import com.google.gson.internal.d_2;

/** A type and its raw class. */
public class TypeToken {
   public final Type type;
   public final Class rawType;

   public TypeToken(Type type) {
      this.type = d_2.b(type);
      this.rawType = d_2.h(this.type);
   }
}
