/*
 * Passes the binder and the telemetry service's interface descriptor to BaseProxy, and adds
 * nothing else.
 */
package gms;

import android.os.IBinder;
import binder.BaseProxy;

// The client side of the Play services telemetry service.
public class TelemetryServiceProxy extends BaseProxy {
   public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

   public TelemetryServiceProxy(IBinder remote) {
      super(remote, DESCRIPTOR);
   }
}
