// Stands in for Play services' auth service binder: reads the interface token, the account name
// and the request bundle, and answers with the bundle it is told to (null: no answer).
package hosts;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.internal.auth.d_2;
import com.google.android.gms.internal.auth.p_2;

public class AuthService extends Binder {
   public Bundle answer;
   public String account;
   public Bundle request;

   @Override
   protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      data.enforceInterface(p_2.DESCRIPTOR);
      this.account = data.readString();
      this.request = (Bundle) d_2.a(data, Bundle.CREATOR);
      reply.writeNoException();
      d_2.c(reply, this.answer);
      return true;
   }
}
