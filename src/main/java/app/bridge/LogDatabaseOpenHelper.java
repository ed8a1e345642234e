/*
 * Wraps the SQLite open-helper lifecycle for the log database: the table is made only when the
 * file is first created, and a version change does nothing.
 */
package app.bridge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens the log database; creates the duplicatelog table (one row per log key, with its insert time). */
public class LogDatabaseOpenHelper extends SQLiteOpenHelper {
   public LogDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
      super(context, name, factory, version);
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // The schema declares no constraint on log_key or insert_time; _id autoincrement numbers
      // rows in insert order.
      db.execSQL("create table duplicatelog (_id integer primary key autoincrement, log_key text, insert_time integer)");
   }

   /**
    * Leaves the table and its rows untouched when the version given to the constructor is higher
    * than the stored one.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }
}
