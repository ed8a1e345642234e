/*
 * Implements the result of one incoming method call. success and error are encoded by the codec of
 * the channel held in the holder's secondary slot, and the bytes go to the binary reply.
 */
package callbacks;

import app.bridge.MultiTypeHolder;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import messaging.MethodCallHandler;
import messaging.MethodChannelHolder;
import replies.BinaryReply;

/** Sends a method call's answer back, encoded with the channel's codec; only the first answer is sent. */
public class ReplyCallback implements MethodCallHandler.Result {
   public final MultiTypeHolder holder;
   public final BinaryReply reply;
   /**
    * Flips once, so any later success, error or notImplemented call is dropped silently.
    */
   private final AtomicBoolean replied = new AtomicBoolean();

   public ReplyCallback(MultiTypeHolder holder, int kind, BinaryReply reply) {
      this.holder = holder;
      this.reply = reply;
   }

   @Override
   public void success(Object result) {
      // The holder's secondary must be a MethodChannelHolder when the answer is sent; otherwise
      // the cast throws before anything goes out.
      send(((MethodChannelHolder) this.holder.secondary).codec.encodeSuccess(result));
   }

   @Override
   public void error(String message, Object details) {
      send(((MethodChannelHolder) this.holder.secondary).codec.encodeError(message, details));
   }

   @Override
   public void notImplemented() {
      // Sends null rather than an encoded envelope, which keeps this answer distinct from
      // success(null), since that one goes through the codec.
      send(null);
   }

   private void send(ByteBuffer answer) {
      if (this.replied.compareAndSet(false, true)) {
         this.reply.reply(answer);
      }
   }
}
