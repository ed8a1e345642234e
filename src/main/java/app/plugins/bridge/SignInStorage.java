/*
 * Keeps a private preferences file, opened lazily, behind a process-wide singleton. getInstance
 * and then load must run before read, and every access takes the same reentrant lock.
 */
package app.plugins.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// The sign-in store: string entries in one preferences file, one store per process.
public class SignInStorage {
   private static SignInStorage instance;
   public final Lock lock = new ReentrantLock();
   public SharedPreferences preferences;
   private final Context context;

   private SignInStorage(Context context) {
      this.context = context;
   }

   /**
    * Synchronized so that two first callers cannot build two stores; the application context is
    * kept, so no activity is held for the life of the process.
    */
   public static synchronized SignInStorage getInstance(Context context) {
      if (instance == null) {
         instance = new SignInStorage(context.getApplicationContext());
      }
      return instance;
   }

   // Opens the preferences file on first use.
   public void load() {
      lock.lock();
      try {
         if (preferences == null) {
            preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
         }
      } finally {
         lock.unlock();
      }
   }

   public String read(String key) {
      lock.lock();
      try {
         // Throws NullPointerException if load was never called, because preferences stays null
         // until then; a missing key gives null.
         return preferences.getString(key, null);
      } finally {
         lock.unlock();
      }
   }

   /**
    * Builds entry keys, for example key("a", "7") gives "a:7".
    */
   public static String key(String prefix, String id) {
      return prefix + ":" + id;
   }
}
