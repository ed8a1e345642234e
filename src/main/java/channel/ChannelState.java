/*
 * Mutable bookkeeping for one stream: readers keyed by int id in a SparseArray, a countdown of
 * program tables, and a fixed mode.
 */
package channel;

import android.util.SparseArray;

/** A transport stream's readers by id, the program tables still expected, and the mode (2: HLS). */
public class ChannelState {
   public final SparseArray<ChannelRecord> readers = new SparseArray<>();
   public int remainingPmtCount;
   public final int mode;

   public ChannelState(int mode) {
      this.mode = mode;
   }
}
