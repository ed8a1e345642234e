/*
 * Ignores successful completion and writes failures to the Android error log under the
 * InAppPurchase tag, with the code and message but not the details.
 */
package callbacks;

import android.util.Log;

// The final callback of a purchases update sent to the other side: success needs nothing, a failure is logged.
public class ResultCallback {
   // kind: the caller's id for this callback (3: purchases update).
   public ResultCallback(int kind) {
   }

   public void success() {
   }

   public void error(String code, String message, Object details) {
      Log.e("InAppPurchase", "onPurchasesUpdated failed: " + code + ": " + message);
   }
}
