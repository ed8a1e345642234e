/*
 * Ties a channel name to a messenger and a method codec. setHandler registers a wrapper that is
 * given the handler and this holder, whose public fields expose the name, messenger and codec.
 */
package messaging;

import app.bridge.MultiTypeHolder;

/** A named method channel: calls arrive through the messenger, encoded with the codec. */
public class MethodChannelHolder {
   public final Messenger messenger;
   public final String name;
   public final MethodCodec codec;

   public MethodChannelHolder(Messenger messenger, String name, MethodCodec codec) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
   }

   /** Registers the handler (null removes it); the holder's onMessage decodes and replies. */
   public void setHandler(MethodCallHandler handler) {
      this.messenger.setMessageHandler(this.name, handler == null ? null : new MultiTypeHolder(handler, 0, this));
   }
}
