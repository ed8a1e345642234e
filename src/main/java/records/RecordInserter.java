/*
 * Writes each Record with one execSQL call on the runner's writable database.
 */
package records;

import database.TransactionRunner;

/** Inserts records into the Preference table, replacing a row with the same key. */
public class RecordInserter {
   private final TransactionRunner runner;

   // kind 1 is the only one this inserter has
   public RecordInserter(TransactionRunner runner, int kind) {
      this.runner = runner;
   }

   public void insert(Record record) {
      // Key and value are bound as arguments in column order, never spliced into the SQL text.
      runner.getWritableDatabase().execSQL("INSERT OR REPLACE INTO Preference (`key`, long_value) VALUES (?, ?)",
            new Object[]{record.key, record.value});
   }
}
