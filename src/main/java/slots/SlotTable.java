/*
 * Parallel arrays searched by thread id. The constructor keeps the caller's arrays as given, so
 * they must already be sorted and of equal length.
 */
package slots;

import java.util.Arrays;

/** Per-thread values: threadIds sorted ascending, values[i] belongs to threadIds[i]. */
public class SlotTable {
   public final long[] threadIds;
   public final Object[] values;

   public SlotTable(long[] threadIds, Object[] values) {
      this.threadIds = threadIds;
      this.values = values;
   }

   /** The thread's index, or a negative number when it has no slot. */
   public int indexOf(long threadId) {
      // Arrays.binarySearch returns -(insertion point)-1 on a miss. With ids {4,5,6}, 5 gives 1
      // and 7 gives -4.
      return Arrays.binarySearch(threadIds, threadId);
   }
}
