/*
 * Opens the preference database and exposes transaction calls on its writable handle. Callers pair
 * beginTransaction with endTransaction and call setTransactionSuccessful in between to commit;
 * otherwise the work rolls back.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

/** The preference database (Preference table) and its transactions; a null name keeps it in memory. */
public class TransactionRunner extends SQLiteOpenHelper {
   public TransactionRunner(Context context, String name) {
      // Version 1 together with the empty onUpgrade means the schema is created once and never
      // migrated.
      super(context, name, null, 1);
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // long_value may be null, because only `key` is NOT NULL; the backticks quote the column
      // name key.
      db.execSQL("CREATE TABLE Preference (`key` TEXT NOT NULL PRIMARY KEY, long_value INTEGER)");
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   public void assertNotMainThread() {
      // Checks only the calling thread, so any call from the main looper's thread throws.
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
         throw new IllegalStateException("Cannot access database on the main thread");
      }
   }

   public void beginTransaction() {
      getWritableDatabase().beginTransaction();
   }

   public void setTransactionSuccessful() {
      getWritableDatabase().setTransactionSuccessful();
   }

   public void endTransaction() {
      getWritableDatabase().endTransaction();
   }
}
