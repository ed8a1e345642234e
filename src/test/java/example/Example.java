/*
 * Prints what several DispatchHolder jobs return, so they can be read by eye. The long list shows
 * [3, 1, 2], the provider gives the app's package name, the -1 lens facing prints "The specified
 * lens facing is invalid." and the filter count is 1, because the rejected value adds nothing.
 */
package example;

import android.content.Context;
import android.net.NetworkCapabilities;
import app.plugins.bridge.DispatchHolder;
import arrays.LongArrayList;
import inject.InstanceProvider;
import java.util.Arrays;
import java.util.LinkedHashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Calls a few DispatchHolder jobs as an app would and prints what comes back.
@RunWith(RobolectricTestRunner.class)
public class Example {
   @Test
   public void run() {
      Context context = RuntimeEnvironment.getApplication();
      NetworkCapabilities wifi = new NetworkCapabilities.Builder()
         .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
      System.out.println("transports: " + DispatchHolder.getNetworkTransports(wifi));

      LongArrayList list = (LongArrayList) new DispatchHolder(new long[] {3, 1, 2}).getDelegate();
      // content may have spare slots past size, so only the first size values are printed.
      System.out.println("long list: " + Arrays.toString(Arrays.copyOf(list.content, list.size)));

      System.out.println("package: " + new DispatchHolder(new InstanceProvider(context), 14).get());

      DispatchHolder filters = new DispatchHolder(25);
      filters.addLensFacingFilter(1);
      try {
         filters.addLensFacingFilter(-1);
      } catch (IllegalArgumentException e) {
         System.out.println("lens facing -1: " + e.getMessage());
      }
      // The cast relies on id 25's delegate being a LinkedHashSet.
      System.out.println("filters: " + ((LinkedHashSet<?>) filters.getDelegate()).size());
   }
}
