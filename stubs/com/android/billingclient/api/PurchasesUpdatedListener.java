// Stands in for Google Play Billing's PurchasesUpdatedListener (told of purchase updates).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
   void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
