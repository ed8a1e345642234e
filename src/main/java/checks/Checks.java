/*
 * Static helpers: checkArgument throws IllegalArgumentException with the message when the
 * condition is false, and inspect returns its argument unchanged.
 */
package checks;

public final class Checks {
   private Checks() {
   }

   public static void checkArgument(String message, boolean condition) {
      if (!condition) {
         throw new IllegalArgumentException(message);
      }
   }

   public static Object inspect(Object value) {
      return value;
   }
}
