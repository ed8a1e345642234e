/*
 * Each call arrives with its own Result object, through which the handler gives its answer.
 */
package messaging;

/** Handles the method calls arriving on a method channel. */
public interface MethodCallHandler {
   void onMethodCall(EncodedMessage call, Result result);

   /** The answer to one call: a result, an error, or not implemented. */
   interface Result {
      void success(Object result);

      void error(String message, Object details);

      void notImplemented();
   }
}
