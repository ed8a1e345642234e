/*
 * Holds one named app instance and a deletion flag that ensureNotDeleted checks, and derives a key
 * for file names from the name.
 */
package app;

import android.content.Context;
import android.util.Base64;

/** A named app instance: its context and the key that keeps its persisted files apart. */
public class AppHolder {
   public final Context context;
   public final String name;
   public boolean deleted;

   public AppHolder(Context context, String name) {
      this.context = context;
      this.name = name;
   }

   /**
    * Throws IllegalStateException naming the instance once the public deleted flag has been set to
    * true.
    */
   public void ensureNotDeleted() {
      if (deleted) {
         throw new IllegalStateException("AppHolder " + name + " was deleted");
      }
   }

   /** The name in URL-safe Base64, so any name gives a valid file name part. */
   public String getPersistenceKey() {
      // Uses the platform default charset; with NO_PADDING and NO_WRAP the name "a" encodes to
      // "YQ", with no trailing = and no newline.
      return Base64.encodeToString(name.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
   }
}
