/*
 * Registered per channel name through Messenger.setMessageHandler; EventStreamChannel is one such
 * binding.
 */
package messaging;

import java.nio.ByteBuffer;

import replies.BinaryReply;

// A messenger's handler for the messages arriving on one channel.
public interface ChannelBinding {
   void onMessage(ByteBuffer message, BinaryReply reply);
}
