/*
 * Robolectric tests for MultiTypeHolder in four roles: failing maps of pending results and tasks,
 * re-sending an RPC request as a continuation, handling trigger-registration failures under
 * feature flags, and dispatching listener events. Work posted to the paused main looper runs only
 * when run idles it, so each test calls run before checking deliveries.
 */
package app.bridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.media.session.e_2;
import androidx.lifecycle.E_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.measurement.internal.zzno;
import common.*;
import errors.StatusException;
import events.*;
import hosts.RpcPeer;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import policy.BackoffPolicy;
import rpc.*;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderResultsTest {
   static void run(long ms) {
      // Advances the main looper's clock by ms milliseconds and runs every post that falls due,
      // delayed ones included.
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   static Status failure(TaskCompletion t) {
      // The task must have failed with a StatusException. Otherwise this throws ClassCastException
      // or NullPointerException, which fails the test.
      return ((StatusException) t.getTask().getException()).status;
   }

   // A pending result that keeps the status it was failed with.
   static class Pending extends BasePendingResult<Status> {
      Status status;

      Pending() {
         super(getMainLooper());
      }

      @Override
      protected Status createFailedResult(Status status) {
         // Records the status and returns it, so the test can see which status the failure used.
         return this.status = status;
      }
   }

   @Test
   public void failsPendingResultsAndTasks() {
      MultiTypeHolder h = new MultiTypeHolder(0);
      // Both maps are raw, keyed by pending result and by task. A true value marks the entries
      // that even notifyPendingResults(false, ...) fails.
      Map r = (Map) h.primary, t = (Map) h.secondary;
      Pending r1 = new Pending(), r2 = new Pending();
      TaskCompletion t1 = new TaskCompletion(), t2 = new TaskCompletion();
      r.put(r1, true);
      r.put(r2, false);
      t.put(t1, true);
      t.put(t2, false);
      Status s = new Status(8), s2 = new Status(15);
      // false fails only r1 and t1 with s. The later true call fails r2 and t2 with s2, while r1
      // still reports s.
      h.notifyPendingResults(false, s);
      assertSame(s, r1.status);
      assertNull(r2.status);
      assertSame(s, failure(t1));
      assertFalse(t2.getTask().isComplete());
      h.notifyPendingResults(true, s2);
      assertSame(s, r1.status);
      assertSame(s2, r2.status);
      assertTrue(r1.isReady() && r2.isReady());
      assertSame(s2, failure(t2));
   }

   @Test
   public void resendsOnMessengerReply() throws Exception {
      RpcPeer peer = new RpcPeer();
      RpcClient c = new RpcClient(new Messenger(peer));
      Bundle req = new Bundle(), m = new Bundle(), ok = new Bundle();
      // The first reply carries the google.messenger key, which makes the holder send req again.
      // The second reply, ok, is the outcome the chained task ends with.
      m.putString("google.messenger", "");
      peer.answer(m);
      peer.answer(ok);
      MultiTypeHolder h = new MultiTypeHolder(c, 0, req);
      // With DirectExecutor, h runs on the main thread as soon as the first reply completes its
      // task, and r takes the outcome of the re-sent request.
      TaskResult r = c.send(req).continueWithTask(DirectExecutor.INSTANCE, h);
      run(0);
      assertSame(ok, r.getResult());
      assertEquals(Arrays.asList(req, req), peer.received);
      TaskResult other = c.send(req);
      run(0);
      // A reply without the key and a failed task both come back unchanged. The count of 3 is the
      // two sends above plus the one for other, so neither of these triggered a re-send.
      assertSame(other, h.then(other));
      TaskSource f = new TaskSource();
      f.setException(new Exception());
      assertSame(f.getTask(), h.then(f.getTask()));
      assertEquals(3, peer.received.size());
   }

   @Test
   public void triggerFailureRules() {
      ConfigHolder host = new ConfigHolder(RuntimeEnvironment.getApplication(), getMainLooper(), "app");
      List<zzno> got = new ArrayList<>();
      TriggerRegistry reg = new TriggerRegistry(host, got::add);
      Queue<zzno> q = reg.pendingTriggers();
      zzno a = new zzno(7, "u7"), b = new zzno(8, "u8");
      MultiTypeHolder h = new MultiTypeHolder(a, 0, reg);
      q.add(b);
      // With both flags unset, the failure only drains the queue. After the looper runs, b reaches
      // the callback, the queue is empty, and a is not put back.
      h.onTriggerRegistrationFailed(new RuntimeException("x"));
      run(0);
      assertEquals(Arrays.asList(b), got);
      assertTrue(q.isEmpty());

      // With both flags on, the exception's type and message select the handling below.
      host.config.values.put(FeatureFlags.TRIGGER_FAILURE_HANDLING, true);
      host.config.values.put(FeatureFlags.TRIGGER_ERROR_CLASSIFICATION, true);
      reg.retryDelaySeconds = 8;
      // An IllegalStateException with Background sets backgroundRestricted, resets the delay from
      // 8 to 1 and puts a back on the queue.
      h.onTriggerRegistrationFailed(new IllegalStateException("Background"));
      assertTrue(reg.backgroundRestricted);
      assertEquals(1, reg.retryDelaySeconds);
      assertSame(a, q.poll());

      reg.retryDelaySeconds = 8;
      q.add(b);
      // A SecurityException with denied maps 7 to u7 among the dropped triggers, which a new
      // registry on the same host reads back. It also resets the delay to 1, and b is delivered
      // again once the looper runs.
      h.onTriggerRegistrationFailed(new SecurityException("denied"));
      assertEquals("u7", new TriggerRegistry(host, null).settings().getDroppedTriggers().get(7));
      assertEquals(1, reg.retryDelaySeconds);
      run(0);
      assertEquals(Arrays.asList(b, b), got);

      reg.retryDelaySeconds = 32;
      // A SecurityException naming READ_DEVICE_CONFIG doubles the stored delay from 32 to 64, but
      // a's retry waits the old 32 s. Nothing arrives at 31999 ms and a arrives at 32000 ms.
      h.onTriggerRegistrationFailed(new SecurityException("no READ_DEVICE_CONFIG"));
      assertEquals(64, reg.retryDelaySeconds);
      assertSame(a, q.peek());
      run(31999);
      assertEquals(2, got.size());
      run(1);
      assertSame(a, got.get(2));
      // A plain Exception clears backgroundRestricted and resets the delay to 1. An hour of looper
      // time then brings no further delivery, and a stays at the head of the queue.
      h.onTriggerRegistrationFailed(new Exception());
      assertFalse(reg.backgroundRestricted);
      assertEquals(1, reg.retryDelaySeconds);
      run(3600000);
      assertEquals(3, got.size());
      assertSame(a, q.peek());
   }

   @Test
   public void listenerEvents() {
      MultiTypeHolder h = new MultiTypeHolder(20);
      // The casts fix what kind 20 builds: an E_2 in primary and a BackoffPolicy in secondary.
      E_2 live = (E_2) h.primary;
      BackoffPolicy p = (BackoffPolicy) h.secondary;
      assertSame(EventMarker.INITIAL_EVENT, live.value);
      // An EventPayload sets the policy delay to its 500 ms, and a ResultEvent(false) moves it to
      // 1000. Any other event, here an e_2, replaces live's value and leaves the delay alone.
      h.dispatchListenerEvent(new EventPayload(500));
      assertEquals(500, p.delayMillis);
      h.dispatchListenerEvent(new ResultEvent(false));
      assertEquals(1000, p.delayMillis);
      e_2 other = new e_2();
      h.dispatchListenerEvent(other);
      assertSame(other, live.value);
      assertEquals(1000, p.delayMillis);
   }
}
