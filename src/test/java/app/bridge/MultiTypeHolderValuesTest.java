package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import java.io.BufferedWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import reflect.TypeToken;
import resources.ContextResource;
import resources.DefaultResourceSource;
import slots.SlotTable;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderValuesTest {
   static class Point {
      Point(int x) {
      }
   }

   Map<Integer, String> mi;
   Map<String, String> ms;
   EnumSet<TimeUnit> es;

   @Test
   public void jsonWriter() throws Exception {
      StringWriter out = new StringWriter();
      BufferedWriter w = new BufferedWriter(out);
      new MultiTypeHolder(w).writeJsonObject(new JSONObject().put("a", new JSONArray().put(1).put("x"))
            .put("o", new JSONObject().put("k", false)).put("s", "q\"/\\\t\u0001").put("n", 1.5)
            .put("t", true).put("z", JSONObject.NULL));
      w.flush();
      assertEquals("{\"a\":[1,\"x\"],\"o\":{\"k\":false},\"s\":\"q\\\"\\/\\\\\\t\\u0001\",\"n\":1.5,\"t\":true,\"z\":null}",
            out.toString());
   }

   @Test
   public void toStringPairs() {
      MultiTypeHolder h = new MultiTypeHolder(new Point(0));
      assertEquals("Point{}", h.toString());
      h.addKeyValuePair(1, "x");
      h.addKeyValuePair(2, "y");
      assertEquals("Point{x=1, y=2}", h.toString());
      Map m = Map.of("a", 1);
      assertEquals(m.toString(), new MultiTypeHolder(m).toString());
   }

   Object make(Type t) {
      return new MultiTypeHolder(new HashMap()).createAdapter(new TypeToken(t)).construct();
   }

   Object field(String n) throws Exception {
      return make(getClass().getDeclaredField(n).getGenericType());
   }

   @Test
   public void creators() throws Exception {
      for (Class k : new Class[]{SortedSet.class, Set.class, Queue.class, List.class, ConcurrentNavigableMap.class,
            ConcurrentMap.class, SortedMap.class}) {
         assertTrue(k.getName(), k.isInstance(make(k)));
      }
      ((EnumSet) field("es")).add(TimeUnit.DAYS);
      assertEquals(LinkedHashMap.class, field("mi").getClass());
      assertEquals(LinkedHashMap.class, field("ms").getClass());
      assertEquals(LinkedList.class, make(LinkedList.class).getClass());
      assertEquals(Point.class, make(Point.class).getClass());
   }

   @Test
   public void backends() {
      Context c = getApplication();
      ServiceInfo si = shadowOf(c.getPackageManager())
            .addServiceIfNotPresent(new ComponentName(c, TransportBackendDiscovery.class));
      si.metaData = new Bundle();
      si.metaData.putString("backend:" + CctBackendFactory.class.getName(), " cct, other ,");
      si.metaData.putString("backend:no.Such", "y");
      MultiTypeHolder h = new MultiTypeHolder(c, 7);
      assertNotNull(h.getBackendFactory("cct"));
      assertNotNull(h.getBackendFactory("other"));
      assertNull(h.getBackendFactory("x"));
      assertNull(h.getBackendFactory("y"));
   }

   @Test
   public void resource() {
      Context a = getApplication(), w = new ContextWrapper(a);
      for (MultiTypeHolder h : new MultiTypeHolder[]{new MultiTypeHolder(w, 1),
            new MultiTypeHolder(w, new DefaultResourceSource(0))}) {
         ContextResource r = (ContextResource) h.create();
         assertSame(a, r.context);
         assertNotNull(r.base);
      }
   }

   @Test
   public void slots() {
      MultiTypeHolder h = new MultiTypeHolder(24);
      assertNull(h.getCurrentSlot());
      long t = Thread.currentThread().getId();
      ((AtomicReference) h.primary).set(new SlotTable(new long[]{t - 1, t, t + 1}, new Object[]{1, 2, 3}));
      assertEquals(2, h.getCurrentSlot());
   }

   @Test
   public void singleton() {
      MultiTypeHolder i = MultiTypeHolder.getInstance();
      assertSame(i, MultiTypeHolder.getInstance());
      assertEquals(0, i.kind);
   }
}
