// Stands in for an obfuscated Kotlin collections helper (kotlin.collections.O_2): c() makes an empty mutable map.
package kotlin.collections;

import java.util.LinkedHashMap;
import java.util.Map;

public final class O_2 {
   private O_2() {
   }

   public static Map<Object, Object> c() {
      return new LinkedHashMap<>();
   }
}
