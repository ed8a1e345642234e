/*
 * Checks the jobs DispatchHolder takes on according to how it is built: a constructor argument or
 * an int id chooses the delegate. Each test either reads that delegate back through getDelegate or
 * drives it through the holder's forwarding methods. The jobs cover sign-in storage, telemetry,
 * capture sessions, camera filters and rotation, network transports and window insets. Robolectric
 * supplies the Context and the shadows of Build, Display and the log.
 */
package app.plugins.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.net.NetworkCapabilities;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import arrays.LongArrayList;
import capture.*;
import com.google.android.gms.common.internal.TelemetryData;
import gms.ServiceClient;
import hosts.TelemetryService;
import inject.InstanceProvider;
import insets.WindowInsetsData;
import layout.ChildLayoutParams;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.coroutines.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.xmlpull.v1.XmlPullParserFactory;
import selector.LensFacingFilter;
import session.CaptureSessionRegistry;
import sync.AtomicState;
import tasks.TaskSource;
import usecase.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchHolderTest {
   final Context ctx = RuntimeEnvironment.getApplication();

   @Test
   public void signIn() {
      // Clearing the instance drops any holder left from earlier, so getInstance below builds a
      // fresh one around s.
      DispatchHolder.setInstance(null);
      SignInStorage s = SignInStorage.getInstance(ctx);
      s.load();
      // A default account and options that are not valid JSON are stored first. getInstance and
      // clearPreferences must still work with them.
      s.preferences.edit().putString("defaultGoogleSignInAccount", "7")
         .putString(SignInStorage.key("googleSignInOptions", "7"), "{bad").commit();
      DispatchHolder h = DispatchHolder.getInstance(ctx);
      assertSame(h, DispatchHolder.getInstance(ctx));
      assertSame(s, h.getDelegate());
      h.clearPreferences();
      assertTrue(s.preferences.getAll().isEmpty());
   }

   @Test
   public void telemetry() {
      // Runs once with data and once with null. The service must get code 1 both times and flag 1
      // only when data is present, and the task must succeed with a null result.
      for (TelemetryData d : new TelemetryData[] {new TelemetryData(3, null), null}) {
         TelemetryService svc = new TelemetryService();
         TaskSource src = new TaskSource();
         new DispatchHolder(d, 0).accept(new ServiceClient(svc), src);
         assertEquals(1, svc.code);
         assertEquals(d == null ? 0 : 1, svc.flag);
         if (d != null) assertEquals(3, svc.data.zaa());
         assertTrue(src.getTask().isSuccessful());
         assertNull(src.getTask().getResult());
      }
   }

   @Test
   public void removeSequence() {
      // Both sequences are passed to removeCaptureSequence, but only the one built with false
      // leaves the registry.
      CaptureSessionRegistry r = new CaptureSessionRegistry();
      CaptureSequence on = new CaptureSequence(true), off = new CaptureSequence(false);
      r.sequences.add(on);
      r.sequences.add(off);
      DispatchHolder h = new DispatchHolder(r, 0);
      h.removeCaptureSequence(on);
      h.removeCaptureSequence(off);
      assertEquals(List.of(on), r.sequences);
   }

   /**
    * Lets Java code pass a Continuation to awaitCreating. It has an empty context, and whatever is
    * resumed into it is dropped.
    */
   static final Continuation<Object> CONT = new Continuation<Object>() {
      public CoroutineContext getContext() {
         return EmptyCoroutineContext.INSTANCE;
      }

      public void resumeWith(Object o) {
      }
   };

   @Test
   public void sessionState() {
      // The state must go from PENDING to CREATING after awaitCreating, then to CREATED after
      // markCreated. Calling either step again afterwards throws NullPointerException, so each
      // step runs once and in this order.
      DispatchHolder h = new DispatchHolder(new ConcurrentSequencer());
      AtomicState st = (AtomicState) h.getDelegate();
      assertEquals(SessionState.PENDING, AtomicState.updater.get(st));
      h.awaitCreating(CONT);
      assertEquals(SessionState.CREATING, AtomicState.updater.get(st));
      h.markCreated();
      assertEquals(SessionState.CREATED, AtomicState.updater.get(st));
      assertThrows(NullPointerException.class, () -> h.awaitCreating(CONT));
      assertThrows(NullPointerException.class, h::markCreated);
   }

   @Test
   public void provider() {
      DispatchHolder p = new DispatchHolder(new InstanceProvider(ctx), 14);
      assertEquals(ctx.getPackageName(), p.get());
      // With a null delegate, get() throws IllegalStateException until setDelegate points the
      // holder at p. A second setDelegate throws as well, so the delegate can be set only once.
      DispatchHolder h = new DispatchHolder(null, 0);
      assertThrows(IllegalStateException.class, h::get);
      DispatchHolder.setDelegate(h, p);
      assertEquals(ctx.getPackageName(), h.get());
      assertThrows(IllegalStateException.class, () -> DispatchHolder.setDelegate(h, p));
   }

   @Test
   public void lensFacing() {
      DispatchHolder h = new DispatchHolder(25);
      h.addLensFacingFilter(1);
      Set<?> set = (Set<?>) h.getDelegate();
      assertEquals(1, ((LensFacingFilter) set.iterator().next()).lensFacing);
      // A lens facing of -1 is rejected with this message and leaves the set at its one filter.
      Exception e = assertThrows(IllegalArgumentException.class, () -> h.addLensFacingFilter(-1));
      assertEquals("The specified lens facing is invalid.", e.getMessage());
      assertEquals(1, set.size());
   }

   @Test
   public void rotation() {
      Display d = ShadowDisplay.getDefaultDisplay();
      RotationTracker t = new RotationTracker(d);
      DispatchHolder h = new DispatchHolder(t, 0);
      shadowOf(d).setRotation(1);
      t.pendingRotation.set(1);
      h.notifyIfChanged();
      assertEquals(1, t.currentRotation());
      shadowOf(d).setRotation(2);
      h.notifyIfChanged();
      t.pendingRotation.set(1);
      h.notifyIfChanged();
      // The display now reports 2, yet currentRotation is 1, taken from the pending value, and
      // notifyIfChanged has cleared pendingRotation to null.
      assertEquals(1, t.currentRotation());
      assertNull(t.pendingRotation.get());
   }

   @Test
   public void completion() {
      ClosableHandle c = new ClosableHandle();
      DispatchHolder h = new DispatchHolder(c, 0);
      h.onSuccess("x");
      assertFalse(c.closed);
      h.onFailure(new Exception());
      assertTrue(c.closed);
   }

   @Test
   public void ids() {
      // These checks need the default device, so they must run before the ShadowBuild calls below.
      // Robolectric resets Build between tests.
      assertNull(new DispatchHolder(2).getDelegate());
      assertNull(new DispatchHolder(15).getDelegate());
      assertTrue(new DispatchHolder(5).getDelegate() instanceof XmlPullParserFactory);
      assertEquals(Map.of(), new DispatchHolder(11).getDelegate());
      assertTrue(new DispatchHolder(18).getDelegate() instanceof CopyOnWriteArrayList);
      assertEquals(10, ((buffers.ParsableBytes) new DispatchHolder(24).getDelegate()).data.length);
      ShadowBuild.setBrand("samsung");
      ShadowBuild.setModel("SM-T580");
      // On a Samsung SM-T580, ExtraCroppingQuirk.load() is true, and id 2 now gives that quirk
      // instead of null.
      assertTrue(new DispatchHolder(2).getDelegate() instanceof ExtraCroppingQuirk);
      assertNull(new DispatchHolder(3).getDelegate());
   }

   @Test
   public void longArray() {
      long[] a = {3, 1, 2};
      LongArrayList l = (LongArrayList) new DispatchHolder(a).getDelegate();
      // Changing a[0] after construction leaves the list at 3, 1, 2, so the list holds its own
      // copy. content can be longer than size, hence the copy of only three values.
      a[0] = 9;
      assertEquals(3, l.size);
      assertArrayEquals(new long[] {3, 1, 2}, Arrays.copyOf(l.content, 3));
      assertEquals(0, ((LongArrayList) new DispatchHolder((long[]) null).getDelegate()).size);
   }

   static List<String> transports(boolean internet, int... types) {
      NetworkCapabilities.Builder b = new NetworkCapabilities.Builder();
      for (int t : types) b.addTransportType(t);
      if (internet) b.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
      return DispatchHolder.getNetworkTransports(b.build());
   }

   @Test
   public void transports() {
      // Names come out wifi before vpn although vpn was added first. Without the internet
      // capability the result is only "none", even on wifi. USB has no name of its own and gives
      // "other".
      assertEquals(List.of("wifi", "vpn"), transports(true, NetworkCapabilities.TRANSPORT_VPN, NetworkCapabilities.TRANSPORT_WIFI));
      assertEquals(List.of("none"), transports(false, NetworkCapabilities.TRANSPORT_WIFI));
      assertEquals(List.of("other"), transports(true, NetworkCapabilities.TRANSPORT_USB));
   }

   static WindowInsetsData insets(int top) {
      return new WindowInsetsData(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build());
   }

   @Test
   public void insets() {
      CoordinatorLayout c = new CoordinatorLayout(ctx);
      DispatchHolder h = new DispatchHolder(c, 0);
      WindowInsetsData in = insets(24);
      WindowInsetsData used = new WindowInsetsData(WindowInsets.CONSUMED);
      List<Object> seen = new ArrayList<>();
      View plain = new View(ctx);
      c.addView(plain);
      // Casting getLayoutParams to ChildLayoutParams works because this CoordinatorLayout gives
      // every added child that type.
      View[] fits = new View[3];
      for (int i = 0; i < 3; i++) {
         fits[i] = new View(ctx);
         fits[i].setFitsSystemWindows(true);
         c.addView(fits[i]);
      }
      // Behaviors see the insets in child order, the fitting children's only, until one consumes them.
      for (View child : new View[] {plain, fits[0], fits[2]}) {
         ((ChildLayoutParams) child.getLayoutParams()).behavior = (v, i) -> { seen.add(v); seen.add(i); return i; };
      }
      ((ChildLayoutParams) fits[1].getLayoutParams()).behavior = (v, i) -> { seen.add(v); seen.add(i); return used; };
      // layout clears any pending layout request, so isLayoutRequested afterwards shows that
      // onApplyWindowInsets asked for a new one.
      c.layout(0, 0, 9, 9);
      // fits[1] returns the consumed insets, so fits[2]'s behavior never runs and that consumed
      // result is what comes back.
      assertSame(used, h.onApplyWindowInsets(c, in));
      assertEquals(List.of(fits[0], in, fits[1], in), seen);
      assertSame(in, c.mLastInsets);
      assertTrue(c.mDrawStatusBarBackground);
      assertFalse(c.willNotDraw());
      assertTrue(c.isLayoutRequested());
      // The flag is cleared and new but equal insets are applied. mLastInsets stays the first
      // object and the flag stays false, so equal insets are ignored.
      c.mDrawStatusBarBackground = false;
      h.onApplyWindowInsets(c, insets(24));
      assertSame(in, c.mLastInsets);
      assertFalse(c.mDrawStatusBarBackground);
   }
}
