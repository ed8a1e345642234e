/*
 * A Runnable that, once posted, asks the registry to queue its next registration; schedule can be
 * called again to retry after another delay.
 */
package common;

/** Runs the registry's next registration after a delay, on the host's worker thread. */
public class RetryTask implements Runnable {
   private final TriggerRegistry registry;
   private final ConfigHolder host;

   // kind 0, the trigger retry, is the only kind.
   public RetryTask(TriggerRegistry registry, ConfigHolder host, int kind) {
      this.registry = registry;
      this.host = host;
   }

   public void schedule(long delayMillis) {
      // postDelayed adds a new post on every call, so scheduling twice runs the registry twice.
      this.host.worker.postDelayed(this, delayMillis);
   }

   @Override
   public void run() {
      this.registry.scheduleNext();
   }
}
