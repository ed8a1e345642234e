/*
 * Wraps the binder in a TelemetryServiceProxy once, at construction; getService returns that same
 * proxy on every call.
 */
package gms;

import android.os.IBinder;
import android.os.IInterface;

// A client connected to the telemetry service's binder.
public class ServiceClient {
   private final IInterface service;

   public ServiceClient(IBinder binder) {
      this.service = new TelemetryServiceProxy(binder);
   }

   public IInterface getService() {
      return service;
   }
}
