/*
 * Sends values and hands the replies back. Each send encodes with the codec and registers a reply
 * callback that decodes before calling onReply.
 */
package messaging;

// Sends values on a named channel, encoded with the channel's codec; answers come back decoded.
public class MessageChannel {
   private final Messenger messenger;
   private final String name;
   private final MessageCodec codec;

   // kind: the caller's id for the channel; taskQueue: where incoming messages would be handled (unused: this channel only sends).
   public MessageChannel(int kind, Messenger messenger, String name, MessageCodec codec, Object taskQueue) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
   }

   public void send(Object message, MessageCodecHolder callback) {
      // The reply buffer is decoded with the same codec that encoded the message.
      messenger.send(name, codec.encodeMessage(message), reply -> callback.onReply(codec.decodeMessage(reply)));
   }
}
