/*
 * getInstance lazily creates one process-wide store. copy builds a new store with the same
 * directory and its own map, so later puts on either store do not reach the other.
 */
package storage;

import java.io.File;
import java.util.HashMap;

/** Named values kept for the app, with the directory the store lives in. */
public class ValueStore {
   private static ValueStore instance;
   public final File directory;
   public final HashMap<String, Object> values = new HashMap<>();

   public ValueStore(File directory) {
      this.directory = directory;
   }

   /** The app's store, in the files directory of com.apm.lite.g_2.a. */
   public static synchronized ValueStore getInstance() {
      // The method is synchronized, so concurrent first calls still create only one instance.
      if (instance == null) {
         instance = new ValueStore(com.apm.lite.g_2.a.getFilesDir());
      }
      return instance;
   }

   public ValueStore copy() {
      ValueStore copy = new ValueStore(directory);
      // putAll copies only the references, so both stores share the value objects themselves.
      copy.values.putAll(values);
      return copy;
   }

   public void put(String key, Object value) {
      values.put(key, value);
   }
}
