/*
 * Holds a FIFO of triggers and a busy flag so that only one registration runs at a time.
 * scheduleNext posts a task to the worker; the task takes the head of the queue only when nothing
 * is pending, sets the flag and hands the trigger to the register consumer. The flag is never
 * cleared here, so the code that reports the outcome must reset registrationPending and call
 * scheduleNext again, possibly through RetryTask. Dropped triggers survive restarts in their own
 * preferences file.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.SparseArray;

import com.google.android.gms.measurement.internal.zzno;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.function.Consumer;

/** Queues measurement triggers and registers them one at a time on the host's worker thread. */
public class TriggerRegistry {
   public final ConfigHolder host;
   /**
    * Set on the worker thread when a trigger is handed out; while it is true, scheduleNext takes
    * nothing.
    */
   public boolean registrationPending;
   public boolean backgroundRestricted;
   public int retryDelaySeconds = 1;
   public RetryTask retryTask;
   private final Consumer<zzno> register;
   /**
    * pendingTriggers returns this queue live, so items added there are what scheduleNext polls.
    */
   private final ArrayDeque<zzno> pending = new ArrayDeque<>();
   private final LogSink log = new LogSink("TriggerRegistry");
   private final Settings settings;

   // register starts registering one trigger; its outcome is reported back by the caller.
   public TriggerRegistry(ConfigHolder host, Consumer<zzno> register) {
      this.host = host;
      this.register = register;
      this.settings = new Settings(host.context.getSharedPreferences("dropped_triggers", Context.MODE_PRIVATE));
   }

   public void ensureWorkerThread() {
      // Compares loopers by identity, so a call from any thread other than the worker looper's
      // thread throws.
      if (Looper.myLooper() != this.host.worker.getLooper()) {
         throw new IllegalStateException("Not on the worker thread");
      }
   }

   // Posts the registration of the next queued trigger, unless one is still being registered.
   public void scheduleNext() {
      this.host.worker.post(() -> {
         // The flag is read inside the posted task, so the check and the poll happen together on
         // the worker thread; an empty queue gives null and nothing runs.
         zzno next = this.registrationPending ? null : this.pending.poll();
         if (next != null) {
            this.registrationPending = true;
            this.register.accept(next);
         }
      });
   }

   public LogSink log() {
      return this.log;
   }

   public Settings settings() {
      return this.settings;
   }

   public Queue<zzno> pendingTriggers() {
      return this.pending;
   }

   /** Persisted settings: the dropped triggers, one preference per trigger id holding its URI. */
   public static class Settings {
      private final SharedPreferences preferences;

      Settings(SharedPreferences preferences) {
         this.preferences = preferences;
      }

      public SparseArray<String> getDroppedTriggers() {
         SparseArray<String> dropped = new SparseArray<>();
         for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            // Each key must parse as an int and each value must be a String; any other entry in
            // the file throws.
            dropped.put(Integer.parseInt(entry.getKey()), (String) entry.getValue());
         }
         return dropped;
      }

      public void setDroppedTriggers(SparseArray<String> dropped) {
         // clear() runs first, so the file holds exactly the given array and ids missing from it
         // are removed when the edit applies.
         SharedPreferences.Editor editor = this.preferences.edit().clear();
         for (int i = 0; i < dropped.size(); i++) {
            editor.putString(String.valueOf(dropped.keyAt(i)), dropped.valueAt(i));
         }
         // apply writes asynchronously and reports no failure; the in-memory view updates at once.
         editor.apply();
      }
   }
}
