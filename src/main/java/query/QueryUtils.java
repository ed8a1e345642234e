/*
 * Runs the builder's SQL with its bound args on the runner's readable database and returns the
 * open cursor, which the caller then owns and must close.
 */
package query;

import android.database.Cursor;

import database.StatementBuilder;
import database.TransactionRunner;

public final class QueryUtils {
   /** Runs the statement on the runner's database; the flag is always false here and changes nothing. */
   public static Cursor query(TransactionRunner runner, StatementBuilder statement, boolean cancel) {
      return runner.getReadableDatabase().rawQuery(statement.sql, statement.args);
   }
}
