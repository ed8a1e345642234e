/*
 * Forwards success and error calls unchanged to the ResultCallback given at construction; success
 * passes no value.
 */
package purchases;

import callbacks.ResultCallback;

// Hands a channel call's outcome to the caller's result callback.
public class CallbackAdapter {
   private final ResultCallback result;

   // kind: the caller's id for this adapter (0: a call with no answer value).
   public CallbackAdapter(int kind, ResultCallback result) {
      this.result = result;
   }

   public void success() {
      result.success();
   }

   public void error(String code, String message, Object details) {
      result.error(code, message, details);
   }
}
