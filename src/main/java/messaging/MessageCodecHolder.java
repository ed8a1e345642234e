/*
 * MessageChannel.send calls onReply from the messenger's reply callback.
 */
package messaging;

// A message channel's reply callback: gets the decoded answer (null when there was none).
public interface MessageCodecHolder {
   void onReply(Object reply);
}
