// Stands in for Play services' telemetry service binder: checks the interface token, then keeps
// the call's code, the presence flag and the TelemetryData it was sent.
package hosts;

import android.os.Binder;
import android.os.Parcel;
import com.google.android.gms.common.internal.TelemetryData;
import gms.TelemetryServiceProxy;

public class TelemetryService extends Binder {
   public int code;
   public int flag = -1;
   public TelemetryData data;

   @Override
   protected boolean onTransact(int code, Parcel request, Parcel reply, int flags) {
      request.enforceInterface(TelemetryServiceProxy.DESCRIPTOR);
      this.code = code;
      this.flag = request.readInt();
      if (flag != 0) {
         this.data = TelemetryData.CREATOR.createFromParcel(request);
      }
      return true;
   }
}
