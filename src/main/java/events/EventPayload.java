/*
 * An immutable delay event; BackoffPolicy.applyPayload copies its value into both the base delay
 * and the current delay.
 */
package events;

import android.support.v4.media.session.e_2;

/** An event carrying a new base delay for the backoff policy. */
public class EventPayload extends e_2 {
   public final long delayMillis;

   public EventPayload(long delayMillis) {
      this.delayMillis = delayMillis;
   }
}
