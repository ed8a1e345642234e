/*
 * Robolectric tests that drive MultiTypeHolder through different constructors. They cover
 * localization calls over an EngineMessenger channel, a reply that advances a queue of
 * ConfigGeneration objects, and a byte table fed through a ChannelState. They also cover cached
 * Gservices reads, an auth service call and per-activity window bounds. Each test builds its own
 * holders and collaborators.
 */
package app.bridge;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import activity.DefaultActivityAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import bits.FrameSink;
import channel.*;
import com.apm.lite.c_2;
import com.google.android.gms.internal.auth.f_2;
import com.google.android.gms.internal.auth.k;
import failures.AuthFailureException;
import hosts.AuthService;
import hosts.EngineMessenger;
import hosts.GservicesProvider;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import media.ParsableBytes;
import media.TimeAdjuster;
import messaging.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import settings.ConfigGeneration;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderChannelTest {
   // Sends a JSON method call; the answers come back as text, a missing answer as null.
   static List<String> call(EngineMessenger m, String channel, String json) {
      // The list is returned right after send, so it holds a reply only when EngineMessenger
      // delivers the reply during send. A null buffer is stored as null to tell a missing answer
      // from an empty one.
      List<String> got = new ArrayList<>();
      m.send(channel, ByteBuffer.wrap(json.getBytes(StandardCharsets.UTF_8)),
            r -> got.add(r == null ? null : StandardCharsets.UTF_8.decode(r).toString()));
      return got;
   }

   @Test
   public void localizationChannel() {
      EngineMessenger m = new EngineMessenger();
      MultiTypeHolder h = new MultiTypeHolder(m);
      // With the application in secondary, keys resolve against the resources Robolectric
      // provides: cancel gives Cancel, and with locale fr it gives Annuler.
      h.secondary = RuntimeEnvironment.getApplication();
      String ch = "flutter/localization", get = "{\"method\":\"Localization.getStringResource\",\"args\":";
      assertEquals(asList("[\"Cancel\"]"), call(m, ch, get + "{\"key\":\"android:string/cancel\"}}"));
      assertEquals(asList("[\"Annuler\"]"), call(m, ch, get + "{\"key\":\"android:string/cancel\",\"locale\":\"fr\"}}"));
      // An unknown key still succeeds, with a null value, and yields no error.
      assertEquals(asList("[null]"), call(m, ch, get + "{\"key\":\"android:string/no_such\"}}"));
      // An unknown method gets no answer, which is recorded as null.
      assertEquals(asList((Object) null), call(m, ch, "{\"method\":\"other\",\"args\":null}"));
      // Args of 42 where an object is expected produce an error envelope whose text names
      // ClassCastException. err is the assert message, so a failure shows the full reply.
      String err = call(m, ch, get + "42}").get(0);
      assertTrue(err, err.startsWith("[\"error\",") && err.contains("ClassCastException"));

      // The handler answers twice, yet the assertion expects a single reply echoing the arguments,
      // so the later notImplemented produces no second answer.
      new MethodChannelHolder(m, "t", MethodCodecs.INSTANCE).setHandler((c, r) -> {
         r.success(c.arguments);
         r.notImplemented();
      });
      assertEquals(asList("[{\"a\":[1,\"x\"]}]"), call(m, "t", "{\"method\":\"twice\",\"args\":{\"a\":[1,\"x\"]}}"));
   }

   @Test
   public void settingsReply() {
      ConfigGeneration g1 = new ConfigGeneration(1), g2 = new ConfigGeneration(2);
      ConcurrentLinkedQueue<Object> q = new ConcurrentLinkedQueue<>(asList(g1, g2));
      // A reply of null on the holder built from g1 removes g1 from the queue, leaving only g2.
      new MultiTypeHolder(g1, 0, new c_2(q)).onReply(null);
      assertEquals(asList(g2), new ArrayList<>(q));
   }

   /**
    * Builds a ChannelState in the given mode with one reader pre-registered at key 0. Each int is
    * narrowed to a byte, so values such as 0xE0 fit. init runs before consume, with fresh
    * collaborators, and the state is returned for inspection.
    */
   static ChannelState pat(int mode, int... bytes) {
      ChannelState s = new ChannelState(mode);
      s.readers.put(0, new ChannelRecord(null));
      byte[] b = new byte[bytes.length];
      for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
      MultiTypeHolder h = new MultiTypeHolder(s);
      h.init(new TimeAdjuster(), new FrameSink(), new ChannelCallback());
      h.consume(new ParsableBytes(b));
      return s;
   }

   @Test
   public void programTable() {
      // Four four-value entries are copied into a 24-value buffer at offset 8. sec[1] is set to
      // 0xB0 and every other value stays 0.
      int[] entries = {0, 0, 0xE0, 0x10, 0, 1, 0xE1, 0, 0, 2, 0xE1, 1, 0, 3, 0xE1, 0};
      for (int mode : new int[]{0, 2}) {
         int[] sec = new int[24];
         sec[1] = 0xB0;
         System.arraycopy(entries, 0, sec, 8, 16);
         ChannelState s = pat(mode, sec);
         // Both modes register readers at 0x100 and 0x101 whose listener ids match their keys, and
         // both leave remainingPmtCount at 2. Mode 2 ends with one more reader than mode 0.
         assertEquals(2, s.remainingPmtCount);
         assertEquals(0x101, s.readers.get(0x101).listener.id);
         assertEquals(0x100, s.readers.get(0x100).listener.id);
         assertEquals(mode == 2 ? 3 : 2, s.readers.size());
      }
      // These short inputs differ from the layout above only in their first or their second value,
      // and each leaves exactly one reader.
      assertEquals(1, pat(0, 2, 0xB0, 0, 0, 0, 0, 0, 0, 0, 1, 0xE1, 0).readers.size());
      assertEquals(1, pat(0, 0, 0x30, 0, 0, 0, 0, 0, 0, 0, 1, 0xE1, 0).readers.size());
   }

   @Test
   public void gservicesRead() {
      // The provider is registered under f_2.a's authority, so the holders' reads reach it and are
      // counted in queries.
      GservicesProvider p = Robolectric.setupContentProvider(GservicesProvider.class, f_2.a.getAuthority());
      Context c = RuntimeEnvironment.getApplication();
      p.values.put("a", "1");
      MultiTypeHolder a = new MultiTypeHolder(new k(c), 0, "a"), b = new MultiTypeHolder(new k(c), 0, "b");
      assertEquals("1", a.readGservicesValue());
      assertEquals("1", a.readGservicesValue());
      assertNull(b.readGservicesValue());
      assertNull(b.readGservicesValue());
      // Four reads make two queries, one per key, so both the found value and the missing one are
      // served from cache on repeat.
      assertEquals(2, p.queries);
      p.values.put("a", "2");
      // Notifying a change on f_2.a makes the next read of a query again, returning 2 and raising
      // the count to 3.
      c.getContentResolver().notifyChange(f_2.a, null);
      assertEquals("2", a.readGservicesValue());
      assertEquals(3, p.queries);
   }

   @Test
   public void authCall() throws Exception {
      AuthService s = new AuthService();
      Bundle req = new Bundle(), ans = new Bundle();
      req.putString("x", "y");
      MultiTypeHolder h = new MultiTypeHolder("me@example.com", 0, req);
      ans.putBoolean("booleanResult", true);
      s.answer = ans;
      // A true booleanResult makes execute return null after it has handed the account and the
      // request bundle to the service.
      assertNull(h.execute(s));
      assertEquals("me@example.com", s.account);
      assertEquals("y", s.request.getString("x"));
      // The same ans is reused. A false booleanResult with an Error string raises
      // AuthFailureException carrying that string, and a null answer raises IOException with a
      // fixed message.
      ans.putBoolean("booleanResult", false);
      ans.putString("Error", "BadAuthentication");
      assertEquals("BadAuthentication", assertThrows(AuthFailureException.class, () -> h.execute(s)).getMessage());
      s.answer = null;
      assertEquals("Service unavailable.", assertThrows(IOException.class, () -> h.execute(s)).getMessage());
   }

   @Test
   public void activityState() {
      MultiTypeHolder h = new MultiTypeHolder(new DefaultActivityAdapter());
      // The qualifiers apply to activities built afterwards. At mdpi one dp is one pixel, so 320dp
      // of width and 640dp of height come back as 320 and 640 pixels from the same holder.
      RuntimeEnvironment.setQualifiers("w320dp-h480dp-mdpi");
      Activity a = Robolectric.buildActivity(Activity.class).setup().get();
      assertEquals(320, h.forActivity(a).bounds.width());
      RuntimeEnvironment.setQualifiers("w400dp-h640dp-mdpi");
      Activity b = Robolectric.buildActivity(Activity.class).setup().get();
      assertEquals(640, h.forActivity(b).bounds.height());
   }
}
