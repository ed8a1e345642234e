/*
 * Looks up and adds log keys in the duplicatelog table, stamping each new row with a time from a
 * counter that every instance shares.
 */
package helpers;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import logs.LogEntry;

/** Reads and writes the duplicatelog table: one row per stored log key. */
public class LogDatabaseHelper {
   private static long lastTime;

   // kind 6 is the only one this helper has
   public LogDatabaseHelper(int kind) {
   }

   public boolean contains(SQLiteDatabase database, String key) {
      // Counts the matching rows, so any count above zero means the key is stored.
      return DatabaseUtils.longForQuery(database, "select count(*) from duplicatelog where log_key=?", new String[]{key}) > 0;
   }

   public void insert(SQLiteDatabase database, LogEntry entry) {
      ContentValues values = new ContentValues();
      values.put("log_key", entry.key);
      // strictly increasing times, so "newest" is well defined within one millisecond
      synchronized (LogDatabaseHelper.class) {
         // Two inserts in the same millisecond 5000 get 5000 and 5001; if the clock steps back,
         // times keep counting up from the last one.
         lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
         values.put("insert_time", lastTime);
      }
      database.insert("duplicatelog", null, values);
   }
}
