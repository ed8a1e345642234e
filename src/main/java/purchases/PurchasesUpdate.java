/*
 * toList and fromList are inverses, with billingResult at index 0 and purchases at index 1, so the
 * codec's write and read agree.
 */
package purchases;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

// A purchases update sent to the other side: the billing result and the purchases, as plain values.
public class PurchasesUpdate {
   public final Map<String, Object> billingResult;
   public final List<Object> purchases;

   public PurchasesUpdate(Map<String, Object> billingResult, List<Object> purchases) {
      this.billingResult = billingResult;
      this.purchases = purchases;
   }

   List<Object> toList() {
      return Arrays.asList(billingResult, purchases);
   }

   @SuppressWarnings("unchecked")
   static PurchasesUpdate fromList(List<Object> list) {
      // A list with fewer than two items throws IndexOutOfBoundsException.
      return new PurchasesUpdate((Map<String, Object>) list.get(0), (List<Object>) list.get(1));
   }
}
