/*
 * An immutable key; LogDatabaseHelper writes it to the log_key column.
 */
package logs;

/** A log entry, known by its key. */
public class LogEntry {
   public final String key;

   public LogEntry(String key) {
      this.key = key;
   }
}
