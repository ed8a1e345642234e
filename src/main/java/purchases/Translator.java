/*
 * Converts billing results and purchases into maps of plain values that the channel codec can
 * write. LinkedHashMap keeps each map's keys in insertion order, so encoded entries always appear
 * in the order they are put.
 */
package purchases;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

// Billing objects as plain values the channel codec can write.
public class Translator {
   public static Map<String, Object> fromBillingResult(BillingResult result) {
      Map<String, Object> values = new LinkedHashMap<>();
      values.put("responseCode", result.getResponseCode());
      values.put("debugMessage", result.getDebugMessage());
      return values;
   }

   // No purchases (null) gives an empty list.
   public static List<Object> fromPurchases(List<Purchase> purchases) {
      List<Object> list = new ArrayList<>();
      // A non-null list is always returned, so callers never need a null check on the result.
      if (purchases != null) {
         for (Purchase purchase : purchases) {
            // Each purchase becomes its own map with orderId, products and purchaseToken, in that
            // order.
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("orderId", purchase.getOrderId());
            values.put("products", purchase.getProducts());
            values.put("purchaseToken", purchase.getPurchaseToken());
            list.add(values);
         }
      }
      return list;
   }
}
