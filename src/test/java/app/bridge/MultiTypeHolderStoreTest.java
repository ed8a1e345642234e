/*
 * Robolectric tests for MultiTypeHolder's storage roles. They cover Preference rows through a
 * TransactionRunner, an installation persisted to a file, a duplicatelog table capped in size, a
 * copy of a ValueStore and the fallbacks of the device identifier. Two tests set g_2.a to the test
 * application before building their holder.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import app.AppHolder;
import com.apm.lite.ICommonParams;
import com.apm.lite.g_2;
import com.google.android.gms.internal.measurement.o_2;
import database.TransactionRunner;
import helpers.LogDatabaseHelper;
import installations.Installation;
import installations.InstallationBuilder;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import logs.LogEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import records.Record;
import storage.ValueStore;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderStoreTest {
   Context c = getApplication();

   @Test
   public void preferences() throws Exception {
      MultiTypeHolder h = new MultiTypeHolder(new TransactionRunner(c, null));
      // On the test's own thread the read throws IllegalStateException. The same calls inside
      // runAsync run on a pool thread and succeed.
      assertThrows(IllegalStateException.class, () -> h.getLongPreference("a"));
      CompletableFuture.runAsync(() -> {
         h.insertRecord(new Record("a", 1L));
         h.insertRecord(new Record("b", 2L));
         assertEquals(1L, (long) h.getLongPreference("a"));
         // A second insert for key a replaces 1 with 3 and leaves b at 2, and a key never inserted
         // reads as null.
         h.insertRecord(new Record("a", 3L));
         assertEquals(3L, (long) h.getLongPreference("a"));
         assertEquals(2L, (long) h.getLongPreference("b"));
         assertNull(h.getLongPreference("x"));
      }).get();
   }

   static void same(Installation a, Installation b) throws Exception {
      // Compares every public field of the two installations by reflection, naming the field on a
      // mismatch.
      for (Field f : Installation.class.getFields()) assertEquals(f.getName(), f.get(a), f.get(b));
   }

   @Test
   public void installation() throws Exception {
      MultiTypeHolder h = new MultiTypeHolder(new AppHolder(c, "app"));
      InstallationBuilder b = new InstallationBuilder();
      b.fid = "f";
      b.setStatus(4);
      b.authToken = "a";
      b.refreshToken = "r";
      b.tokenCreationEpochInSecs = 5;
      b.expiresInSecs = 6;
      b.fisError = "e";
      h.saveInstallation(b.build());
      // A saved installation loads back with every public field equal.
      same(b.build(), h.loadPersistedInstallation());
      File f = h.getInstallationFile();
      Files.write(f.toPath(), "{".getBytes());
      InstallationBuilder d = new InstallationBuilder();
      d.setStatus(1);
      // The first pass loads the file holding only a brace. The update clause then deletes the
      // file, so the second pass loads with no file. Both yield the default installation with
      // status 1.
      for (int i = 0; i < 2; i++, f.delete()) same(d.build(), h.loadPersistedInstallation());
   }

   @Test
   public void duplicateLog() {
      g_2.a = c;
      MultiTypeHolder h = new MultiTypeHolder(0, false);
      // Writing a, a and b stores two rows, so the repeated key is kept only once.
      for (String k : new String[]{"a", "a", "b"}) h.writeLogEntry(new LogEntry(k));
      SQLiteDatabase db = (SQLiteDatabase) h.secondary;
      assertEquals(2, DatabaseUtils.queryNumEntries(db, "duplicatelog"));
      for (int i = 0; i < 600; i++) h.writeLogEntry(new LogEntry("k" + i));
      // Those 600 keys bring the distinct total to 602, and the table keeps 500. The 102 oldest
      // (a, b and k0 to k99) are gone, which k99 missing and k100 present confirm.
      assertEquals(500, DatabaseUtils.queryNumEntries(db, "duplicatelog"));
      LogDatabaseHelper l = (LogDatabaseHelper) h.primary;
      assertFalse(l.contains(db, "k99"));
      assertTrue(l.contains(db, "k100"));
   }

   @Test
   public void copyOnWrite() {
      ValueStore s = new ValueStore(null);
      o_2 v = new o_2();
      // The returned store maps k to v while s stays empty, so the original store is never
      // written.
      assertSame(v, new MultiTypeHolder(s, 0, "k").h(v).values.get("k"));
      assertTrue(s.values.isEmpty());
   }

   @Test
   public void deviceId() throws Exception {
      g_2.a = c;
      String[] id = {"d"};
      g_2.b.Y = (ICommonParams) () -> id[0];
      // A first argument other than 0 is returned as is, and 0 falls back to the second argument.
      // With both null, the value comes from the lambda installed in g_2.b.Y.
      assertEquals("c", new MultiTypeHolder("c", 0, "s").getDeviceIdentifier());
      assertEquals("s", new MultiTypeHolder("0", 0, "s").getDeviceIdentifier());
      assertEquals("d", new MultiTypeHolder(null, 0, null).getDeviceIdentifier());
      String derived = com.google.android.gms.internal.auth.g_2.c(ValueStore.getInstance().directory.getAbsolutePath());
      // When the lambda yields an empty string or 0, the identifier equals the value derived from
      // the ValueStore singleton's directory path.
      for (String s : new String[]{"", "0"}) {
         id[0] = s;
         assertEquals(derived, new MultiTypeHolder(null, 0, null).getDeviceIdentifier());
      }
   }
}
