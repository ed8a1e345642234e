/*
 * Formats a message with String.format and writes it as a warning to the Android log under a fixed
 * tag.
 */
package accounts;

import android.util.Log;

/** The auth calls' logger. */
public class AuthLog {
   public static final AuthLog LOGGER = new AuthLog("GoogleAuthUtil");

   public final String tag;

   public AuthLog(String tag) {
      this.tag = tag;
   }

   public void warn(String format, Object... args) {
      Log.w(this.tag, String.format(format, args));
   }
}
