/*
 * Pairs fixed SQL text with a string array sized at creation; bindString fills the slots and
 * release nulls them so the array can be filled again.
 */
package database;

import java.util.Arrays;

/** An SQL query with its bound string arguments (1-based, as SQLite counts them). */
public class StatementBuilder {
   public final String sql;
   public final String[] args;

   private StatementBuilder(int argCount, String sql) {
      this.sql = sql;
      this.args = new String[argCount];
   }

   public static StatementBuilder acquire(int argCount, String sql) {
      return new StatementBuilder(argCount, sql);
   }

   public void bindString(int index, String value) {
      // Index 1 goes to args[0]; an index of 0 or above argCount throws
      // ArrayIndexOutOfBoundsException.
      args[index - 1] = value;
   }

   /** Drops the bound values once the query is done. */
   public void release() {
      Arrays.fill(args, null);
   }
}
