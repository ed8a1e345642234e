/*
 * Logs the throwable at error level under the tag ErrorReporter; nothing is rethrown.
 */
package logging;

import android.util.Log;

public final class ErrorReporter {
   /** Records an error that was caught and not rethrown. */
   public static void report(Throwable error) {
      Log.e("ErrorReporter", "caught error", error);
   }
}
