/*
 * Works in one of two modes fixed at construction: exactly one of queue and handler is non-null.
 * Each call checks handler first, so chained adapters pass calls down until one with a queue acts.
 */
package handlers;

import events.EventQueue;
import messaging.EventOutput;

// An event stream's handler: over a queue, listen gives the queue its sink and cancel takes it
// away; over another handler, it hands both calls on.
public class StreamHandlerAdapter {
   private final EventQueue queue;
   private final StreamHandlerAdapter handler;

   // kind: the caller's id for the handler.
   public StreamHandlerAdapter(EventQueue queue, int kind) {
      this.queue = queue;
      this.handler = null;
   }

   public StreamHandlerAdapter(StreamHandlerAdapter handler) {
      this.queue = null;
      this.handler = handler;
   }

   public void onListen(Object arguments, EventOutput sink) {
      if (handler != null) {
         handler.onListen(arguments, sink);
      } else {
         queue.setSink(sink);
      }
   }

   public void onCancel(Object arguments) {
      if (handler != null) {
         handler.onCancel(arguments);
      } else {
         // A null sink makes the queue hold events until the next listen.
         queue.setSink(null);
      }
   }
}
