/*
 * Doubles the delay on each failure, starting from a base that a payload can change: with base
 * 1000, failures give 2000 then 4000, and a success gives 1000 again.
 */
package policy;

import events.EventPayload;

/** The delay before the next attempt: reset by a success, doubled by a failure. */
public class BackoffPolicy {
   public long baseDelayMillis = 1000;
   public long delayMillis = 1000;

   public void applyPayload(EventPayload payload) {
      this.baseDelayMillis = payload.delayMillis;
      this.delayMillis = payload.delayMillis;
   }

   public void applyResult(boolean success) {
      this.delayMillis = success ? this.baseDelayMillis : this.delayMillis * 2;
   }
}
