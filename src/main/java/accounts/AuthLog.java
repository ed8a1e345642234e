package accounts;

import android.util.Log;

/** The auth calls' logger. */
public class AuthLog {
   public static final AuthLog LOGGER = new AuthLog("GoogleAuthUtil");
   /** The account types Google auth accepts. */
   public static final String[] VALUES = {"com.google", "com.google.work", "cn.google"};

   public final String tag;

   public AuthLog(String tag) {
      this.tag = tag;
   }

   public void warn(String format, Object... args) {
      Log.w(this.tag, String.format(format, args));
   }
}
