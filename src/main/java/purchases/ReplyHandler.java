/*
 * Turns one channel reply into exactly one call on the CallbackAdapter. A reply that is not a
 * List, null included, becomes a channel-error that names the channel. A list with more than one
 * element becomes an error built from its first three entries. Any other list becomes success.
 */
package purchases;

import java.util.List;

import messaging.MessageCodecHolder;

// Reads the other side's answer: [null] is success, [code, message, details] an error, anything
// else (no answer) a connection error.
public class ReplyHandler implements MessageCodecHolder {
   private final CallbackAdapter callback;
   private final String channelName;

   // kind: the caller's id for this handler (0: a call with no answer value).
   public ReplyHandler(CallbackAdapter callback, String channelName, int kind) {
      this.callback = callback;
      this.channelName = channelName;
   }

   @Override
   public void onReply(Object reply) {
      if (!(reply instanceof List)) {
         callback.error("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
         return;
      }
      List<?> list = (List<?>) reply;
      // An empty list and a one-element list both count as success, and the single element is
      // never read.
      if (list.size() > 1) {
         callback.error((String) list.get(0), (String) list.get(1), list.get(2));
      } else {
         callback.success();
      }
   }
}
