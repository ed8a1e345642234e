/*
 * A checked exception whose message is passed unchanged to Exception.
 */
package failures;

/** The auth service refused the call; the message is its Error string. */
public class AuthFailureException extends Exception {
   public AuthFailureException(String message) {
      super(message);
   }
}
