/*
 * Two outcomes: the result object on success, the throwable on failure.
 */
package futures;

// Told how an asynchronous computation ended.
public interface CompletionCallback {
   void onSuccess(Object result);

   void onFailure(Throwable t);
}
