/*
 * Gathers many unrelated helpers into one class whose two untyped slots, primary and secondary,
 * are filled by whichever constructor was used and then cast by each method. The roles include a
 * SQLite record inserter and preference reader, a handler for failed trigger registrations with
 * doubling retry delays, reading and writing an installation record as a JSON file, failing
 * pending results and tasks, a cached settings lookup through a content provider, a binder call, a
 * parser for 4-byte table entries, a streaming JSON writer driven by a scope stack, and a factory
 * lookup built from service metadata. A method only works on a holder built for its role; with
 * slots of another type its casts throw ClassCastException, or the slot is null. The JSON writer
 * methods share one scope list in secondary and must be entered through writeJsonValue,
 * writeJsonArray or writeJsonObject so that separators stay in step.
 */
package app.bridge;

import resources.ContextResource;
import resources.DefaultResourceSource;
import resources.Resource;
import resources.ResourceSource;

import helpers.ConstructorCreator;
import helpers.EnumSetCreator;
import helpers.LogDatabaseHelper;

import channel.ChannelCallback;
import channel.ChannelHandler;
import channel.ChannelListener;
import channel.ChannelRecord;
import channel.ChannelState;

import database.StatementBuilder;
import database.TransactionRunner;

import common.ConfigHolder;
import common.FeatureFlags;
import common.HashCollectionCreator;
import common.ListOrMapCreator;
import common.LogMessage;
import common.LogSink;
import common.QueueCreator;
import common.RetryTask;
import common.TreeMapCreator;
import common.TreeSetCreator;
import common.TriggerRegistry;

import tasks.ResultCallbackHolder;
import tasks.TaskCompletion;
import tasks.TaskResult;

import accounts.AuthLog;
import accounts.ResultWrapper;

import bits.BitReader;
import bits.FrameSink;

import activity.ActivityAdapter;
import activity.DefaultActivityAdapter;

import events.EventMarker;
import events.EventPayload;
import events.ResultEvent;

import messaging.ChannelBinding;
import messaging.EncodedMessage;
import messaging.MessageCodecHolder;
import messaging.MethodCallHandler;
import messaging.MethodChannelHolder;
import messaging.MethodCodecs;

import policy.BackoffPolicy;

import records.Record;
import records.RecordInserter;

import installations.Installation;
import installations.InstallationBuilder;

import app.AppHolder;

import rpc.DirectExecutor;
import rpc.RpcClient;
import rpc.RpcContinuations;

import display.ActivityState;

import replies.BinaryReply;

import callbacks.ReplyCallback;

import storage.ValueStore;

import json.JsonScope;

import engine.BinaryMessenger;

import app.util.VariantHolder;

import logs.LogEntry;

import logging.ErrorReporter;

import access.ReflectionAccessor;

import reflect.TypeToken;

import checks.Checks;

import preconditions.Preconditions;

import settings.ConfigGeneration;

import enums.EnumValues;

import slots.SlotTable;
import slots.SlotTables;

import errors.StatusException;

import query.QueryUtils;

import failures.AuthFailureException;

import media.ParsableBytes;
import media.TimeAdjuster;

import binder.BinderProxy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.E_2;

import com.apm.lite.ICommonParams;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.auth.f_2;
import com.google.android.gms.internal.auth.k;
import com.google.android.gms.internal.auth.zze;
import com.google.android.gms.internal.measurement.L1_2;
import com.google.android.gms.measurement.internal.zzno;
import com.google.gson.internal.GsonTypes;
import com.google.gson.internal.ObjectConstructor;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The int kind is set by the constructors, but only toString reads it later; every other method
 * relies on the slot types the matching constructor stored.
 */
public final class MultiTypeHolder implements ResourceSource, ChannelHandler, ResultWrapper, com.google.android.gms.internal.measurement.C_2, ActivityAdapter, ResultCallbackHolder, EventMarker, MessageCodecHolder, ChannelBinding {
   /**
    * Filled lazily by getInstance; volatile lets the unlocked first check see a fully built object
    * written under the class lock.
    */
   public static volatile MultiTypeHolder instance;
   /**
    * Constructors store values such as 1, 3, 5, 8, 15, 16, 19, 21 and 25; toString switches on 8,
    * 15 and 19.
    */
   public int kind;
   /**
    * Holds the role's main collaborator, for example the Writer for the JSON methods, the
    * BitReader for consume, or a lazily built File or log helper.
    */
   public Object primary;
   /**
    * Holds the second collaborator, for example the JSON scope list, the ChannelState, the
    * AppHolder, or the backend map that getBackendFactory builds on first use.
    */
   public Object secondary;

   /**
    * Kind 20 pairs an E_2 with a BackoffPolicy, kind 24 holds an AtomicReference starting at
    * SlotTables.EMPTY plus a plain Object, and every other kind gets two synchronized weak-key
    * maps for notifyPendingResults.
    */
   public MultiTypeHolder(int kind) {
      this.kind = kind;
      switch (kind) {
         case 20:
            this.primary = new E_2();
            this.secondary = new BackoffPolicy();
            // Runs after both slots are assigned because dispatchListenerEvent casts primary and
            // secondary.
            dispatchListenerEvent(EventMarker.INITIAL_EVENT);
            break;
         case 24:
            this.primary = new AtomicReference<>(SlotTables.EMPTY);
            this.secondary = new Object();
            break;
         default:
            // Weak keys let a map entry disappear once its key is no longer reachable elsewhere;
            // the synchronized wrappers are what notifyPendingResults locks while copying.
            this.primary = Collections.synchronizedMap(new WeakHashMap<>());
            this.secondary = Collections.synchronizedMap(new WeakHashMap<>());
      }
   }

   /**
    * Double-checked locking: the outer check skips the lock once created, and the inner check
    * stops two racing threads from both building one; the (int, boolean) constructor leaves
    * primary and secondary null.
    */
   public static MultiTypeHolder getInstance() {
      if (instance == null) {
         synchronized (MultiTypeHolder.class) {
            if (instance == null) {
               instance = new MultiTypeHolder(0, false);
            }
         }
      }
      return instance;
   }

   /**
    * Requires primary to be a TransactionRunner and secondary a RecordInserter, as the
    * TransactionRunner constructor sets up.
    */
   public void insertRecord(Record record) {
      TransactionRunner runner = (TransactionRunner) this.primary;
      runner.assertNotMainThread();
      runner.beginTransaction();

      try {
         ((RecordInserter) this.secondary).insert(record);
         // Reached only if insert returns normally, so a throwing insert leaves the transaction
         // unmarked.
         runner.setTransactionSuccessful();
      } finally {
         // In finally so the transaction is always ended, whether or not the insert threw.
         runner.endTransaction();
      }
   }

   /**
    * Needs primary to be the failed trigger and secondary its TriggerRegistry; the error is sorted
    * into retry now, retry after a delay, or drop, and each branch updates the registry's delay
    * and queues.
    */
   public void onTriggerRegistrationFailed(Throwable error) {
      TriggerRegistry registry = (TriggerRegistry) this.secondary;
      registry.ensureWorkerThread();
      // Cleared on every path, before any feature-flag check.
      registry.registrationPending = false;
      ConfigHolder host = (ConfigHolder) registry.host;
      // With failure handling switched off, the method only schedules the next registration and
      // logs, so the trigger is neither requeued nor dropped.
      if (!host.config.isEnabled(null, FeatureFlags.TRIGGER_FAILURE_HANDLING)) {
         registry.scheduleNext();
         registry.log().error.logOne(error, "registerTriggerAsync failed with throwable");
         return;
      }

      // 1: retriable, 2: retry with backoff, 3: drop the trigger
      int outcome;
      // Classification runs only under this second flag; without it every error takes outcome 2,
      // the delayed retry.
      if (host.config.isEnabled(null, FeatureFlags.TRIGGER_ERROR_CLASSIFICATION)) {
         String message = error.getMessage();
         registry.backgroundRestricted = false;
         // A null message always gives outcome 2, even for an IllegalStateException.
         if (message != null) {
            // Outcome 1 covers an IllegalStateException, a message mentioning "garbage collected",
            // or a class simply named ServiceUnavailableException; e.g. "Background service
            // restricted" also sets backgroundRestricted.
            if (error instanceof IllegalStateException || message.contains("garbage collected")
                  || error.getClass().getSimpleName().equals("ServiceUnavailableException")) {
               if (message.contains("Background")) {
                  registry.backgroundRestricted = true;
               }
               outcome = 1;
            } else if (error instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
               outcome = 3;
            } else {
               outcome = 2;
            }
         } else {
            outcome = 2;
         }
      } else {
         outcome = 2;
      }

      // Maps outcomes 1, 2 and 3 to indexes 0, 1 and 2 for the branches below.
      int index = outcome - 1;
      zzno trigger = (zzno) this.primary;
      if (index != 0) {
         if (index != 1) {
            if (index == 2) {
               LogSink sink = registry.log();
               LogMessage appId = LogSink.wrap(host.identity().getAppId());
               sink.error.logTwo(appId, error, "registerTriggerAsync failed. Dropping URI. App ID, Throwable");
               // The dropped list is read, extended with this trigger and written back through
               // settings(), so earlier drops are kept.
               SparseArray dropped = registry.settings().getDroppedTriggers();
               dropped.put(trigger.Z, trigger.Y);
               registry.settings().setDroppedTriggers(dropped);
               // After a drop the retry delay restarts at one second.
               registry.retryDelaySeconds = 1;
               registry.scheduleNext();
            }
            return;
         }

         // The trigger is requeued before checking the delay, so it stays pending even when no
         // timer is set.
         registry.pendingTriggers().add(trigger);
         // The delay doubles after each scheduled retry: 1, 2, 4, 8, 16 and 32 seconds are
         // scheduled; the next failure sees 64, resets to 1 and only logs.
         if (registry.retryDelaySeconds > 32) {
            registry.retryDelaySeconds = 1;
            LogSink sink = registry.log();
            LogMessage appId = LogSink.wrap(host.identity().getAppId());
            LogMessage cause = LogSink.wrap(error.toString());
            sink.warning.logTwo(appId, cause, "registerTriggerAsync failed. May try later. App ID, throwable");
            return;
         }

         LogSink sink = registry.log();
         LogMessage appId = LogSink.wrap(host.identity().getAppId());
         LogMessage delay = LogSink.wrap(String.valueOf(registry.retryDelaySeconds));
         LogMessage cause = LogSink.wrap(error.toString());
         sink.warning.logThree(appId, delay, cause, "registerTriggerAsync failed. App ID, delay in seconds, throwable");
         int delaySeconds = registry.retryDelaySeconds;
         // Created once and reused, so later retries reschedule the same task.
         if (registry.retryTask == null) {
            registry.retryTask = new RetryTask(registry, host, 0);
         }

         // The stored delay is in seconds, and the value passed here is that delay times 1000.
         registry.retryTask.schedule(delaySeconds * 1000);
         registry.retryDelaySeconds <<= 1;
         return;
      }

      // Retriable errors reset the delay and requeue the trigger without scheduling a timer.
      LogSink sink = registry.log();
      LogMessage appId = LogSink.wrap(host.identity().getAppId());
      LogMessage cause = LogSink.wrap(error.toString());
      sink.warning.logTwo(appId, cause, "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable");
      registry.retryDelaySeconds = 1;
      registry.pendingTriggers().add(trigger);
   }

   /**
    * Reads the whole installation file in 16 KiB chunks; a missing file, read error or malformed
    * JSON yields an empty object, so every field takes its optXxx default (null, 0 or 0L).
    */
   public Installation loadPersistedInstallation() {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      byte[] chunk = new byte[16384];

      JSONObject json;
      try {
         try (FileInputStream input = new FileInputStream(this.getInstallationFile())) {
            while (true) {
               int read = input.read(chunk, 0, 16384);
               if (read < 0) {
                  // read returns a negative count only at end of stream, so the JSON is parsed
                  // once, from all bytes gathered.
                  json = new JSONObject(buffer.toString());
                  break;
               }

               buffer.write(chunk, 0, read);
            }
         }
      } catch (IOException | JSONException e) {
         json = new JSONObject();
      }

      String fid = json.optString("Fid", null);
      int status = json.optInt("Status", 0);
      String authToken = json.optString("AuthToken", null);
      String refreshToken = json.optString("RefreshToken", null);
      long tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L);
      long expiresInSecs = json.optLong("ExpiresInSecs", 0L);
      String fisError = json.optString("FisError", null);
      InstallationBuilder builder = new InstallationBuilder();
      // These defaults are each overwritten below by the stored values.
      builder.tokenCreationEpochInSecs = 0L;
      builder.setStatus(1);
      builder.expiresInSecs = 0L;
      builder.fid = fid;
      // Status is an index into EnumValues.values(5), the same ordinal that saveInstallation
      // writes with EnumValues.ordinalOf.
      builder.setStatus(EnumValues.values(5)[status]);
      builder.authToken = authToken;
      builder.refreshToken = refreshToken;
      builder.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
      builder.expiresInSecs = expiresInSecs;
      builder.fisError = fisError;
      return builder.build();
   }

   /**
    * Forwards every event to the E_2 in primary, then updates the policy only for payload and
    * result events; other event types reach only primary.
    */
   public void dispatchListenerEvent(e_2 event) {
      ((E_2) this.primary).i(event);
      BackoffPolicy policy = (BackoffPolicy) this.secondary;
      if (event instanceof EventPayload) {
         policy.applyPayload((EventPayload) event);
      } else if (event instanceof ResultEvent) {
         policy.applyResult(((ResultEvent) event).result);
      }
   }

   /**
    * Each map holds results or tasks mapped to a Boolean flag; with all false, only entries
    * flagged true are failed, otherwise every entry is.
    */
   public void notifyPendingResults(boolean all, Status status) {
      HashMap pendingResults;
      synchronized ((Map) this.primary) {
         // Copied under the map's own lock so iteration below cannot collide with concurrent
         // changes, and completion runs without holding the lock.
         pendingResults = new HashMap<>((Map) this.primary);
      }

      HashMap pendingTasks;
      synchronized ((Map) this.secondary) {
         pendingTasks = new HashMap<>((Map) this.secondary);
      }

      for (Map.Entry entry : (Set<Map.Entry>) pendingResults.entrySet()) {
         // For example, with all false, a result mapped to false is skipped and left pending,
         // while one mapped to true is failed with the status.
         if (!all && !(Boolean) entry.getValue()) {
            continue;
         }
         ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
      }

      for (Map.Entry entry : (Set<Map.Entry>) pendingTasks.entrySet()) {
         if (!all && !(Boolean) entry.getValue()) {
            continue;
         }
         ((TaskCompletion) entry.getKey()).setException(new StatusException(status));
      }
   }

   /**
    * Looks up the key in secondary through the provider URI f_2.a, keeping a process-wide cache on
    * f_2 guarded by the f_2.class lock; it returns null when the value is absent or the cursor is
    * null.
    */
   public Object readGservicesValue() {
      k holder = (k) this.primary;
      String key = (String) this.secondary;
      ContentResolver resolver = ((Context) holder.Y).getContentResolver();
      String result;
      Object generation;
      synchronized (f_2.class) {
         HashMap cache = f_2.e;
         result = null;
         // The first call creates the cache and registers the content observer; later calls that
         // find f_2.d set clear all five maps and start a new generation object.
         if (cache == null) {
            f_2.d.set(false);
            f_2.e = new HashMap<>(16, 1.0F);
            f_2.j = new Object();
            resolver.registerContentObserver(f_2.a, true, new com.google.android.gms.internal.auth.e_2(null, 0));
         } else if (f_2.d.getAndSet(false)) {
            f_2.e.clear();
            f_2.f.clear();
            f_2.g.clear();
            f_2.h.clear();
            f_2.i.clear();
            f_2.j = new Object();
         }

         // The generation object is captured so a result found after the lock is released is
         // cached only if no reset happened in between.
         generation = f_2.j;
         // containsKey tells a cached miss, stored as null, apart from an unseen key, so known
         // misses return null without querying.
         if (f_2.e.containsKey(key)) {
            String cached = (String) f_2.e.get(key);
            if (cached != null) {
               result = cached;
            }
            return result;
         }
      }

      // The query runs outside the lock; a null cursor returns null and caches nothing.
      Cursor cursor = resolver.query(f_2.a, null, null, new String[]{key}, null);
      if (cursor != null) {
         String value;
         try {
            if (!cursor.moveToFirst()) {
               // remember the miss only if the cache was not reset meanwhile
               synchronized (f_2.class) {
                  // A reset during the query swaps f_2.j, so the stale miss is not stored.
                  if (generation == f_2.j) {
                     f_2.e.put(key, null);
                  }
               }
               return result;
            }

            // The value is read from column 1 of the first row.
            value = cursor.getString(1);
         } finally {
            cursor.close();
         }

         if (value != null && value.equals(null)) {
            value = null;
         }

         synchronized (f_2.class) {
            // Same generation check as for misses; on a mismatch the value is returned but not
            // cached.
            if (generation == f_2.j) {
               f_2.e.put(key, value);
            }
         }

         if (value != null) {
            result = value;
         }
      }

      return result;
   }

   @Override
   public Object execute(IBinder binder) throws AuthFailureException, RemoteException, IOException {
      BinderProxy proxy = zze.zzb(binder);
      Parcel request = Parcel.obtain();
      request.writeInterfaceToken(proxy.descriptor);
      request.writeString((String) this.primary);
      com.google.android.gms.internal.auth.d_2.c(request, (Bundle) this.secondary);
      Parcel reply = proxy.transact(request, 2);
      Bundle bundle = (Bundle) com.google.android.gms.internal.auth.d_2.a(reply, Bundle.CREATOR);
      // The reply parcel is recycled once the Bundle has been read out of it.
      reply.recycle();
      if (bundle == null) {
         AuthLog.LOGGER.warn("Service call returned null.");
         throw new IOException("Service unavailable.");
      }

      String error = bundle.getString("Error");
      if (!bundle.getBoolean("booleanResult")) {
         throw new AuthFailureException(error);
      }

      return null;
   }

   @Override
   public void init(TimeAdjuster adjuster, FrameSink sink, ChannelCallback callback) {
   }

   @Override
   public void consume(ParsableBytes data) {
      if (data.readUnsignedByte() != 0) {
         return;
      }
      if ((data.readUnsignedByte() & 0x80) == 0) {
         return;
      }

      data.skipBytes(6);
      // each entry is 4 bytes: 16-bit number, 3 reserved bits, 13-bit id
      int count = data.bytesLeft() / 4;
      ChannelState state = (ChannelState) this.secondary;

      for (int i = 0; i < count; ++i) {
         BitReader reader = (BitReader) this.primary;
         // The BitReader holds only 4 bytes, so each entry is copied in and the position reset to
         // 0 before reading.
         data.readBytes(reader.data, 0, 4);
         reader.setPosition(0);
         int number = reader.readBits(16);
         reader.skipBits(3);
         // Entries numbered 0 are skipped without registering their id.
         if (number == 0) {
            reader.skipBits(13);
         } else {
            // For example, entry bytes 00 01 E1 00 give number 1, reserved bits 111 and id 0x100,
            // which is 256.
            int id = reader.readBits(13);
            // Ids already present are neither replaced nor counted again, so remainingPmtCount
            // rises once per new id.
            if (state.readers.get(id) == null) {
               state.readers.put(id, new ChannelRecord(new ChannelListener(state, id)));
               ++state.remainingPmtCount;
            }
         }
      }

      // Outside mode 2, the reader stored under id 0 is removed once the table is read.
      if (state.mode != 2) {
         state.readers.remove(0);
      }
   }

   @Override
   public Object then(TaskResult task) {
      RpcClient client = (RpcClient) this.primary;
      if (task.isSuccessful()) {
         Bundle bundle = (Bundle) task.getResult();
         if (bundle != null && bundle.containsKey("google.messenger")) {
            // The follow-up task is continued on DirectExecutor with RpcContinuations.UNWRAP, and
            // that chained task replaces the original.
            task = client.send((Bundle) this.secondary).continueWithTask(DirectExecutor.INSTANCE, RpcContinuations.UNWRAP);
         }
      }

      return task;
   }

   @Override
   public ActivityState forActivity(Activity activity) {
      return ((ActivityAdapter) this.primary).forActivity(activity);
   }

   @Override
   public void onMessage(ByteBuffer message, BinaryReply reply) {
      MethodChannelHolder channel = (MethodChannelHolder) this.secondary;
      EncodedMessage call = channel.codec.decodeMethodCall(message);

      try {
         ((MethodCallHandler) this.primary).onMethodCall(call, new ReplyCallback(this, 2, reply));
      } catch (RuntimeException e) {
         Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e);
         String errorMessage = e.getMessage();
         String stackTrace = Log.getStackTraceString(e);
         reply.reply(channel.codec.encodeError(errorMessage, stackTrace));
      }
   }

   @Override
   public Resource create() {
      Resource resource = ((ResourceSource) this.secondary).create();
      Context context = (Context) this.primary;
      return new ContextResource(context, resource);
   }

   /**
    * Kinds 2 and 7 keep the given context as passed; kind 7 also leaves secondary null, which
    * getBackendFactory reads as not loaded yet.
    */
   public MultiTypeHolder(Context context, int kind) {
      this.kind = kind;
      switch (kind) {
         case 2:
            this.primary = context;
            break;
         case 7:
            this.secondary = null;
            this.primary = context;
            break;
         default:
            // same state as MultiTypeHolder(context, new DefaultResourceSource(0))
            this.kind = 1;
            this.primary = context.getApplicationContext();
            this.secondary = new DefaultResourceSource(0);
      }
   }

   /**
    * Kind 5 leaves primary null until getInstallationFile fills it on first use.
    */
   public MultiTypeHolder(AppHolder app) {
      this.kind = 5;
      this.secondary = app;
   }

   public MultiTypeHolder(DefaultActivityAdapter adapter) {
      this.kind = 16;
      this.primary = adapter;
      this.secondary = new k(17);
   }

   /**
    * Kind 8 starts with an empty scope list, so the first value written is treated as top level
    * and needs no separator.
    */
   public MultiTypeHolder(BufferedWriter writer) {
      this.kind = 8;
      this.secondary = new ArrayList<>();
      this.primary = writer;
   }

   public MultiTypeHolder(Object primary, int kind, Object secondary) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   /**
    * Kind 15 holds creators keyed by Type or raw Class for createAdapter; toString prints this
    * map.
    */
   public MultiTypeHolder(Map map) {
      this.kind = 15;
      this.secondary = ReflectionAccessor.INSTANCE;
      this.primary = map;
   }

   /**
    * Kind 25 shares one runner between transactions and the inserter, so inserts take part in the
    * transactions insertRecord opens.
    */
   public MultiTypeHolder(TransactionRunner runner) {
      this.kind = 25;
      this.primary = runner;
      this.secondary = new RecordInserter(runner, 1);
   }

   /**
    * The 4-byte buffer matches the entry size consume reads.
    */
   public MultiTypeHolder(ChannelState state) {
      this.kind = 3;
      this.secondary = state;
      this.primary = new BitReader(new byte[4], 4);
   }

   /**
    * Kind 21 keeps the method channel in primary; the VariantHolder handler is built with this and
    * kind 26, and secondary stays null.
    */
   public MultiTypeHolder(BinaryMessenger messenger) {
      this.kind = 21;
      VariantHolder handler = new VariantHolder(this, 26);
      MethodChannelHolder channel = new MethodChannelHolder(messenger, "flutter/localization", MethodCodecs.INSTANCE);
      this.primary = channel;
      channel.setHandler(handler);
   }

   /**
    * Note the order: the first argument goes to secondary and the second to primary; the boolean
    * is not read.
    */
   public MultiTypeHolder(Object secondary, Object primary, int kind, boolean unused) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   /**
    * Kind 1 keeps the application context, not the passed one, alongside the given resource
    * source.
    */
   public MultiTypeHolder(Context context, DefaultResourceSource source) {
      this.kind = 1;
      this.primary = context.getApplicationContext();
      this.secondary = source;
   }

   /**
    * Kind 19 checks that target is not null, keeps it for the class name that toString prints, and
    * gathers name=value pairs in primary.
    */
   public MultiTypeHolder(Object target) {
      this.kind = 19;
      Preconditions.checkNotNull(target);
      this.secondary = target;
      this.primary = new ArrayList<>();
   }

   /**
    * Only kind is set; both slots stay null.
    */
   public MultiTypeHolder(int kind, boolean unused) {
      this.kind = kind;
   }

   @Override
   public ValueStore h(com.google.android.gms.internal.measurement.o_2 value) {
      ValueStore copy = ((ValueStore) this.primary).copy();
      copy.put((String) this.secondary, value);
      return copy;
   }

   /**
    * Tries primary, then secondary, then the device id from the params, then an id derived from
    * the store's directory; empty strings and "0" count as missing, e.g. primary "" and secondary
    * "0" lead to a params query.
    */
   public String getDeviceIdentifier() {
      String fallback = "0";
      if (!TextUtils.isEmpty((String) this.primary) && !"0".equals(this.primary)) {
         return (String) this.primary;
      }

      if (!TextUtils.isEmpty((String) this.secondary) && !"0".equals(this.secondary)) {
         return (String) this.secondary;
      }

      L1_2 params = com.apm.lite.g_2.a();
      String deviceId = "";
      try {
         deviceId = ((ICommonParams) params.Y).getDeviceId();
      } catch (Throwable e) {
      }

      // The params result is cached in primary even when empty, so an empty id is queried again on
      // the next call.
      this.primary = deviceId;
      if (!TextUtils.isEmpty(deviceId) && !"0".equals(this.primary)) {
         return (String) this.primary;
      }

      ValueStore store = ValueStore.getInstance();
      try {
         // If this throws, the result stays "0", which is then cached in secondary and returned.
         fallback = com.google.android.gms.internal.auth.g_2.c(((File) store.directory).getAbsolutePath());
      } catch (Throwable e) {
      }

      this.secondary = fallback;
      return fallback;
   }

   /**
    * Synchronized with openLogDatabase so the lazy open happens once; entries whose key is already
    * stored are skipped, so duplicates are not inserted.
    */
   public synchronized void writeLogEntry(LogEntry entry) {
      if (this.primary == null) {
         this.openLogDatabase(com.apm.lite.g_2.a);
      }

      LogDatabaseHelper helper = (LogDatabaseHelper) this.primary;
      if (helper != null) {
         SQLiteDatabase database = (SQLiteDatabase) this.secondary;
         if (!helper.contains(database, entry.key)) {
            helper.insert(database, entry);

            try {
               // Keeps the newest 500 rows by insert_time: with 501 rows after an insert, offset
               // 500 selects only the oldest row to delete.
               database.execSQL("delete from duplicatelog where _id in (select _id from duplicatelog order by insert_time desc limit 1000 offset 500)");
            } catch (Exception e) {
               ErrorReporter.report(e);
            }
         }
      }
   }

   /**
    * The helper is created even if opening the database throws, leaving secondary as it was, null
    * on first use.
    */
   public synchronized void openLogDatabase(Context context) {
      try {
         this.secondary = new LogDatabaseOpenHelper(context, "npth_log.db", null, 1).getWritableDatabase();
      } catch (Throwable e) {
         ErrorReporter.report(e);
      }

      this.primary = new LogDatabaseHelper(6);
   }

   /**
    * JSONArray and JSONObject values handle their own separators; scalars call beforeJsonValue
    * here first, so a separator or colon precedes them.
    */
   public void writeJsonValue(Object value) throws IOException, JSONException {
      if (value instanceof JSONArray) {
         this.writeJsonArray((JSONArray) value);
         return;
      }
      if (value instanceof JSONObject) {
         this.writeJsonObject((JSONObject) value);
         return;
      }

      this.beforeJsonValue();
      Writer writer = (Writer) this.primary;
      String literal;
      // Both Java null and JSONObject.NULL are written as the literal null.
      if (value != null && value != JSONObject.NULL) {
         if (value instanceof Boolean) {
            literal = String.valueOf(value);
         } else {
            if (!(value instanceof Number)) {
               // Any other type, for example a Character, is written as its quoted toString text.
               this.writeJsonString(value.toString());
               return;
            }

            literal = JSONObject.numberToString((Number) value);
         }
      } else {
         literal = "null";
      }

      writer.write(literal);
   }

   /**
    * For [1,2]: "[" is written, the first element turns EMPTY_ARRAY into NONEMPTY_ARRAY with no
    * comma, the second gets ",", and the scope is popped before "]".
    */
   public void writeJsonArray(JSONArray array) throws IOException, JSONException {
      this.beforeJsonValue();
      ArrayList scopes = (ArrayList) this.secondary;
      scopes.add(JsonScope.EMPTY_ARRAY);
      Writer writer = (Writer) this.primary;
      writer.write("[");

      for (int i = 0; i < array.length(); ++i) {
         this.writeJsonValue(array.get(i));
      }

      this.peekJsonScope();
      scopes.remove(scopes.size() - 1);
      writer.write("]");
   }

   /**
    * For {"a":1,"b":2}: the first key sees EMPTY_OBJECT and writes no comma, each value's
    * beforeJsonValue writes ":" and sets NONEMPTY_OBJECT, so the second key is preceded by ",".
    */
   public void writeJsonObject(JSONObject object) throws IOException, JSONException {
      this.beforeJsonValue();
      ArrayList scopes = (ArrayList) this.secondary;
      scopes.add(JsonScope.EMPTY_OBJECT);
      Writer writer = (Writer) this.primary;
      writer.write("{");
      Iterator<String> keys = object.keys();

      while (keys.hasNext()) {
         String key = keys.next();
         Object value = object.get(key);
         JsonScope scope = this.peekJsonScope();
         // Any scope other than an empty or non-empty object means a key arrived where none is
         // allowed.
         if (scope == JsonScope.NONEMPTY_OBJECT) {
            writer.write(',');
         } else if (scope != JsonScope.EMPTY_OBJECT) {
            throw new JSONException("Nesting problem");
         }

         // DANGLING_KEY is what makes the value's beforeJsonValue write the colon; without it the
         // value would be rejected.
         scopes.set(scopes.size() - 1, JsonScope.DANGLING_KEY);
         this.writeJsonString(key);
         this.writeJsonValue(value);
      }

      this.peekJsonScope();
      scopes.remove(scopes.size() - 1);
      writer.write("}");
   }

   /**
    * String concatenation writes a null value as "null"; pairs appear in toString in the order
    * they were added.
    */
   public void addKeyValuePair(Object value, String name) {
      ((ArrayList) this.primary).add(name + "=" + value);
   }

   public void writeJsonString(String text) throws IOException {
      Writer writer = (Writer) this.primary;
      writer.write("\"");
      int length = text.length();

      for (int i = 0; i < length; ++i) {
         char c = text.charAt(i);
         String escaped;
         if (c != '\f') {
            if (c != '\r') {
               // Quote, slash and backslash get a backslash prefix.
               if (c == '"' || c == '/' || c == '\\') {
                  writer.write('\\');
                  writer.write(c);
                  continue;
               }

               switch (c) {
                  case '\b':
                     escaped = "\\b";
                     break;
                  case '\t':
                     escaped = "\\t";
                     break;
                  case '\n':
                     escaped = "\\n";
                     break;
                  default:
                     if (c <= '\u001f') {
                        escaped = String.format("\\u%04x", Integer.valueOf(c));
                        break;
                     }

                     writer.write(c);
                     continue;
               }
            } else {
               escaped = "\\r";
            }
         } else {
            escaped = "\\f";
         }

         writer.write(escaped);
      }

      writer.write("\"");
   }

   /**
    * The top of the scope stack is the last list element; on an empty list get(-1) throws
    * IndexOutOfBoundsException.
    */
   public JsonScope peekJsonScope() {
      ArrayList scopes = (ArrayList) this.secondary;
      return (JsonScope) scopes.get(scopes.size() - 1);
   }

   /**
    * An empty stack means a top-level value, so nothing is written; inside an array or after a key
    * the needed separator is written and the scope advanced.
    */
   public void beforeJsonValue() throws IOException, JSONException {
      ArrayList scopes = (ArrayList) this.secondary;
      if (scopes.isEmpty()) {
         return;
      }

      JsonScope scope = this.peekJsonScope();
      if (scope == JsonScope.EMPTY_ARRAY) {
         scopes.set(scopes.size() - 1, JsonScope.NONEMPTY_ARRAY);
      } else {
         Writer writer = (Writer) this.primary;
         if (scope == JsonScope.NONEMPTY_ARRAY) {
            writer.write(',');
         } else if (scope == JsonScope.DANGLING_KEY) {
            writer.write(":");
            scopes.set(scopes.size() - 1, JsonScope.NONEMPTY_OBJECT);
         } else if (scope != JsonScope.NULL) {
            throw new JSONException("Nesting problem");
         }
      }
   }

   @Override
   public void onReply(Object reply) {
      com.apm.lite.c_2 queueHolder = (com.apm.lite.c_2) this.secondary;
      ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) queueHolder.Y;
      ConfigGeneration generation = (ConfigGeneration) this.primary;
      queue.remove(generation);
      if (!queue.isEmpty()) {
         Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + generation.generation);
      }
   }

   @Override
   public String toString() {
      switch (this.kind) {
         case 8:
            return "";
         case 15:
            return ((Map) this.primary).toString();
         case 19: {
            StringBuilder builder = new StringBuilder(100);
            builder.append(this.secondary.getClass().getSimpleName());
            builder.append('{');
            ArrayList pairs = (ArrayList) this.primary;
            int size = pairs.size();

            for (int i = 0; i < size; ++i) {
               builder.append((String) pairs.get(i));
               if (i < size - 1) {
                  builder.append(", ");
               }
            }

            return builder.append('}').toString();
         }
         default:
            return super.toString();
      }
   }

   /**
    * The first call builds a map from backend name to factory class name and caches it in
    * secondary; failures cache an empty map, so metadata is read only once per holder.
    */
   public CctBackendFactory getBackendFactory(String name) {
      if (this.secondary == null) {
         Context context = (Context) this.primary;
         Bundle metadata;
         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
               Log.w("BackendRegistry", "Context has no PackageManager.");
               metadata = null;
            } else {
               // Without GET_META_DATA, metaData is not filled in.
               ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
               if (serviceInfo != null) {
                  metadata = serviceInfo.metaData;
               } else {
                  Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                  metadata = null;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
            metadata = null;
         }

         Map backends;
         if (metadata == null) {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
            backends = Collections.emptyMap();
         } else {
            HashMap found = new HashMap<>();
            for (String key : metadata.keySet()) {
               Object value = metadata.get(key);
               // Only String values under keys starting with "backend:" are used; e.g. key
               // "backend:a.B" with value "cct, x" maps both "cct" and "x" to "a.B".
               if (value instanceof String && key.startsWith("backend:")) {
                  // Limit -1 keeps trailing empty pieces, which the isEmpty check below then
                  // skips.
                  String[] parts = ((String) value).split(",", -1);
                  for (String part : parts) {
                     String trimmed = part.trim();
                     if (!trimmed.isEmpty()) {
                        // substring(8) strips the 8-character "backend:" prefix; a name listed
                        // under two keys keeps whichever key came last in the iteration.
                        found.put(trimmed, key.substring(8));
                     }
                  }
               }
            }
            backends = found;
         }

         this.secondary = backends;
      }

      String className = (String) ((Map) this.secondary).get(name);
      if (className == null) {
         return null;
      }

      ReflectiveOperationException failure;
      String message;
      try {
         // Needs a public or accessible no-argument constructor; a class that is not a
         // CctBackendFactory makes asSubclass throw ClassCastException, which is not caught here.
         return Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
      } catch (ClassNotFoundException e) {
         failure = e;
         message = "Class " + className + " is not found.";
      } catch (IllegalAccessException | InstantiationException e) {
         Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
         return null;
      } catch (NoSuchMethodException | InvocationTargetException e) {
         failure = e;
         message = "Could not instantiate " + className;
      }

      Log.w("BackendRegistry", message, failure);
      return null;
   }

   /**
    * A declared no-argument constructor wins; failing that, collection and map interfaces are
    * matched most specific first, and anything else falls back to com.apm.lite.c_2.
    */
   public ObjectConstructor createAdapter(TypeToken token) {
      Type type = token.type;
      Map creators = (Map) this.primary;
      Checks.inspect(creators.get(type));
      Class rawType = token.rawType;
      Checks.inspect(creators.get(rawType));
      ObjectConstructor creator = null;

      ConstructorCreator constructorCreator = null;
      try {
         // Interfaces have no constructors, so for them this throws NoSuchMethodException and the
         // checks below run; a class such as ArrayList gets a ConstructorCreator.
         AccessibleObject declaredConstructor = rawType.getDeclaredConstructor();
         if (!declaredConstructor.isAccessible()) {
            ((ReflectionAccessor) this.secondary).makeAccessible(declaredConstructor);
         }

         constructorCreator = new ConstructorCreator(declaredConstructor, 13);
      } catch (NoSuchMethodException e) {
      }

      if (constructorCreator != null) {
         return constructorCreator;
      }

      if (Collection.class.isAssignableFrom(rawType)) {
         // SortedSet and EnumSet are tested before Set because both are Sets and would otherwise
         // match the general branch.
         if (SortedSet.class.isAssignableFrom(rawType)) {
            creator = new TreeSetCreator(11);
         } else if (EnumSet.class.isAssignableFrom(rawType)) {
            creator = new EnumSetCreator(type);
         } else if (Set.class.isAssignableFrom(rawType)) {
            creator = new HashCollectionCreator(11);
         } else if (Queue.class.isAssignableFrom(rawType)) {
            creator = new QueueCreator(11);
         } else {
            creator = new ListOrMapCreator(12);
         }
      } else if (Map.class.isAssignableFrom(rawType)) {
         // ConcurrentNavigableMap extends ConcurrentMap, so it must be tested first.
         if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
            creator = new TreeMapCreator(12);
         } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
            creator = new HashCollectionCreator(10);
         } else if (SortedMap.class.isAssignableFrom(rawType)) {
            creator = new QueueCreator(10);
         } else {
            boolean nonStringKeys = false;
            // A raw Map type is not parameterized and counts as having String keys; e.g.
            // Map<Integer, String> gives key class Integer and so ListOrMapCreator(11).
            if (type instanceof ParameterizedType) {
               Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
               Type canonicalKeyType = GsonTypes.canonicalize(keyType);
               Class keyClass = GsonTypes.getRawType(canonicalKeyType);
               nonStringKeys = !String.class.isAssignableFrom(keyClass);
            }

            if (nonStringKeys) {
               creator = new ListOrMapCreator(11);
            } else {
               creator = new TreeMapCreator(11);
            }
         }
      }

      if (creator != null) {
         return creator;
      }

      return new com.apm.lite.c_2(rawType, type);
   }

   /**
    * The current table is read once from the AtomicReference and searched by the calling thread's
    * id; a negative index means no slot, and null is returned.
    */
   public Object getCurrentSlot() {
      SlotTable table = (SlotTable) ((AtomicReference) this.primary).get();
      int index = table.indexOf(Thread.currentThread().getId());
      return index >= 0 ? table.values[index] : null;
   }

   /**
    * Double-checked under this holder's lock so the file name is built once; ensureNotDeleted runs
    * before the app's files directory is used.
    */
   public File getInstallationFile() {
      if (this.primary == null) {
         synchronized (this) {
            if (this.primary == null) {
               AppHolder app = (AppHolder) this.secondary;
               app.ensureNotDeleted();
               File filesDir = app.context.getFilesDir();
               String fileName = "PersistedInstallation." + app.getPersistenceKey() + ".json";
               this.primary = new File(filesDir, fileName);
            }
         }
      }

      return (File) this.primary;
   }

   /**
    * Returns null when no row matches or the column is SQL NULL; the cursor is closed and the
    * statement released in finally even if reading throws.
    */
   public Long getLongPreference(String key) {
      StatementBuilder statement = StatementBuilder.acquire(1, "SELECT long_value FROM Preference where `key`=?");
      statement.bindString(1, key);
      TransactionRunner runner = (TransactionRunner) this.primary;
      runner.assertNotMainThread();
      Cursor cursor = QueryUtils.query(runner, statement, false);

      try {
         return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
      } finally {
         cursor.close();
         statement.release();
      }
   }

   /**
    * Uses the same keys and Status ordinal that loadPersistedInstallation reads back.
    */
   public void saveInstallation(Installation installation) {
      try {
         JSONObject json = new JSONObject();
         json.put("Fid", installation.fid);
         json.put("Status", EnumValues.ordinalOf(installation.status));
         json.put("AuthToken", installation.authToken);
         json.put("RefreshToken", installation.refreshToken);
         json.put("TokenCreationEpochInSecs", installation.tokenCreationEpochInSecs);
         json.put("ExpiresInSecs", installation.expiresInSecs);
         json.put("FisError", installation.fisError);
         AppHolder app = (AppHolder) this.secondary;
         app.ensureNotDeleted();
         // The temp file sits in the same files directory as the target, and the target is
         // replaced by rename only after the whole JSON has been written.
         File tempFile = File.createTempFile("PersistedInstallation", "tmp", app.context.getFilesDir());
         try (FileOutputStream output = new FileOutputStream(tempFile)) {
            output.write(json.toString().getBytes("UTF-8"));
         }
         if (!tempFile.renameTo(this.getInstallationFile())) {
            throw new IOException("unable to rename the tmpfile to PersistedInstallation");
         }
      } catch (JSONException | IOException e) {
      }
   }

}
