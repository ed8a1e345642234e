/*
 * Buffers stream events as small arrays whose length tells their kind, and replays them to a sink
 * once one is set. After that, each new event is appended and flushed at once, so arrival order is
 * kept across the switch.
 */
package events;

import java.util.ArrayList;

import messaging.EventOutput;

// Holds events until a sink is set, then forwards them in order; later events go straight through.
public class EventQueue implements EventOutput {
   // Each event: {value} for success, {code, message, details} for an error, {} for the end of the stream.
   private final ArrayList<Object[]> events = new ArrayList<>();
   private EventOutput sink;

   // kind: the caller's id for the queue.
   public EventQueue(int kind) {
   }

   // A null sink holds events again.
   public void setSink(EventOutput sink) {
      this.sink = sink;
      // Setting a sink replays whatever was queued while there was none.
      flush();
   }

   @Override
   public void success(Object event) {
      add(new Object[] {event});
   }

   @Override
   public void error(String code, String message, Object details) {
      add(new Object[] {code, message, details});
   }

   @Override
   public void endOfStream() {
      add(new Object[0]);
   }

   private void add(Object[] event) {
      events.add(event);
      flush();
   }

   private void flush() {
      if (sink == null) {
         return;
      }
      for (Object[] event : events) {
         // The array's length picks the call: 1 is success, 3 is error and 0 is the end; a success
         // whose event is null still has length 1.
         if (event.length == 1) {
            sink.success(event[0]);
         } else if (event.length == 3) {
            sink.error((String) event[0], (String) event[1], event[2]);
         } else {
            sink.endOfStream();
         }
      }
      events.clear();
   }
}
