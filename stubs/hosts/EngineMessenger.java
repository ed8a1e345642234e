// Stands in for the Flutter engine's binary messenger (the host that carries channel messages
// between the platform side and the Dart side).
package hosts;

import java.nio.ByteBuffer;
import java.util.HashMap;

import engine.BinaryMessenger;
import messaging.ChannelBinding;
import replies.BinaryReply;

public class EngineMessenger implements BinaryMessenger {
   private final HashMap<String, ChannelBinding> handlers = new HashMap<>();
   // The side whose handlers receive this side's messages; alone, a messenger delivers to itself.
   private EngineMessenger other = this;

   public EngineMessenger() {
   }

   // The other end of a two-sided link: each side's messages reach the handlers the other side set.
   public EngineMessenger(EngineMessenger other) {
      this.other = other;
      other.other = this;
   }

   @Override
   public void send(String channel, ByteBuffer message, BinaryReply callback) {
      ChannelBinding handler = other.handlers.get(channel);
      BinaryReply reply = callback != null ? callback : answer -> {
      };
      if (handler == null) {
         reply.reply(null);
      } else {
         handler.onMessage(message, reply);
      }
   }

   @Override
   public void setMessageHandler(String channel, ChannelBinding handler) {
      handlers.put(channel, handler);
   }
}
