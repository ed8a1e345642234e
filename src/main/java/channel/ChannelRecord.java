/*
 * An immutable wrapper that ties a registered id to its listener.
 */
package channel;

/** The reader registered for an id: the listener its sections go to. */
public class ChannelRecord {
   public final ChannelListener listener;

   public ChannelRecord(ChannelListener listener) {
      this.listener = listener;
   }
}
