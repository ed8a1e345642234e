/*
 * Pairs a program id with the transport stream state it belongs to; several listeners can share
 * one state.
 */
package channel;

/** Listens for the program map table sections of one program id. */
public class ChannelListener {
   public final ChannelState state;
   public final int id;

   public ChannelListener(ChannelState state, int id) {
      this.state = state;
      this.id = id;
   }
}
