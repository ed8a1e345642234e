/*
 * A shared empty table. indexOf on it always returns -1, because a miss on an empty array is
 * -(0)-1.
 */
package slots;

public final class SlotTables {
   public static final SlotTable EMPTY = new SlotTable(new long[0], new Object[0]);
}
