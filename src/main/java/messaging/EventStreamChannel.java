/*
 * Decodes each incoming call, drives the stream handler and keeps at most one active sink. A sink
 * sends only while it is the active one, so events from a replaced or cancelled stream are dropped
 * silently.
 */
package messaging;

import java.nio.ByteBuffer;

import codecs.DefaultCodec;
import handlers.StreamHandlerAdapter;
import replies.BinaryReply;

// An event stream on a named channel: the other side calls "listen" and "cancel"; while it
// listens, events go out as success or error envelopes, and the end of the stream as an empty message.
public class EventStreamChannel implements ChannelBinding {
   private final Messenger messenger;
   private final String name;
   private final DefaultCodec codec;
   private StreamHandlerAdapter handler;
   private EventOutput activeSink;

   public EventStreamChannel(Messenger messenger, String name, DefaultCodec codec) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
   }

   public void setStreamHandler(StreamHandlerAdapter handler) {
      this.handler = handler;
      // This must be called before any message arrives, because onMessage uses handler without
      // checking it for null.
      messenger.setMessageHandler(name, this);
   }

   @Override
   public void onMessage(ByteBuffer message, BinaryReply reply) {
      EncodedMessage call = codec.decodeMethodCall(message);
      boolean listen = call.method.equals("listen");
      if (!listen && !call.method.equals("cancel")) {
         // Any method other than listen or cancel gets an empty reply.
         reply.reply(null);
         return;
      }
      if (!listen && activeSink == null) {
         reply.reply(codec.encodeError("No active stream to cancel", null));
         return;
      }
      try {
         // "cancel" ends the active stream; "listen" first ends the one it replaces.
         if (activeSink != null) {
            // The sink is cleared before onCancel, so the old sink's send checks already fail
            // while the handler tears down.
            activeSink = null;
            // A replacing listen passes null arguments to onCancel; a real cancel passes its own.
            handler.onCancel(listen ? null : call.arguments);
         }
         if (listen) {
            activeSink = new Sink();
            handler.onListen(call.arguments, activeSink);
         }
         reply.reply(codec.encodeSuccess(null));
      } catch (RuntimeException e) {
         // A throwing handler leaves no active stream, and the exception's message becomes the
         // error reply.
         activeSink = null;
         reply.reply(codec.encodeError(e.getMessage(), null));
      }
   }

   // Sends only while it is the active sink.
   private class Sink implements EventOutput {
      @Override
      public void success(Object event) {
         send(codec.encodeSuccess(event));
      }

      @Override
      public void error(String code, String message, Object details) {
         send(codec.encodeError(code, message, details));
      }

      @Override
      public void endOfStream() {
         send(null);
      }

      private void send(ByteBuffer envelope) {
         if (activeSink == this) {
            messenger.send(name, envelope, null);
         }
      }
   }
}
