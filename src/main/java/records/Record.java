/*
 * Both fields are final, so a Record never changes after RecordInserter binds it.
 */
package records;

/** A Preference row: a key and its long value (null stores SQL NULL). */
public class Record {
   public final String key;
   public final Long value;

   public Record(String key, Long value) {
      this.key = key;
      this.value = value;
   }
}
