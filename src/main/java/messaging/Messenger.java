/*
 * Channels are keyed by name; the channel classes here register handlers and send through it.
 */
package messaging;

import java.nio.ByteBuffer;

import replies.BinaryReply;

// Sends binary messages on named channels and routes incoming ones to the handler set for the channel.
public interface Messenger {
   void send(String channel, ByteBuffer message, BinaryReply callback);

   // A null handler removes the channel's handler.
   void setMessageHandler(String channel, ChannelBinding handler);
}
