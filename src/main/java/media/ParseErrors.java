/*
 * Returns a new IOException with the message and cause; it does not throw it.
 */
package media;

import java.io.IOException;

public class ParseErrors {
   public static IOException malformed(String message, Throwable cause) {
      return new IOException(message, cause);
   }
}
