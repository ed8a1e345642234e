/*
 * Bundles what measurement code needs from its host: the context, one shared FeatureFlags map, a
 * Handler bound to the given looper for posting work, and the app id wrapped in Identity.
 */
package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The measurement host: its context, flags, app identity and worker thread. */
public class ConfigHolder {
   public final Context context;
   public final FeatureFlags config = new FeatureFlags();
   public final Handler worker;
   private final Identity identity;

   public ConfigHolder(Context context, Looper worker, String appId) {
      this.context = context;
      // Every post through worker runs on this looper's thread, which keeps posted work to that
      // single thread.
      this.worker = new Handler(worker);
      this.identity = new Identity(appId);
   }

   public Identity identity() {
      return this.identity;
   }

   public static class Identity {
      private final String appId;

      Identity(String appId) {
         this.appId = appId;
      }

      public String getAppId() {
         return this.appId;
      }
   }
}
