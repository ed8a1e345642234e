// Stands in for Google Play Billing's Purchase (one purchase's details).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
   private final String orderId;
   private final List<String> products;
   private final String purchaseToken;

   /**
    * Play Billing's Purchase is built from the purchase JSON and a signature. This one takes its
    * three values directly.
    */
   public Purchase(String orderId, List<String> products, String purchaseToken) {
      this.orderId = orderId;
      this.products = products;
      this.purchaseToken = purchaseToken;
   }

   public String getOrderId() {
      return orderId;
   }

   public List<String> getProducts() {
      return products;
   }

   public String getPurchaseToken() {
      return purchaseToken;
   }
}
