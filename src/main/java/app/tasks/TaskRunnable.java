/*
 * Runs one of many deferred actions, chosen by the integer kind fixed at construction, against
 * whatever object target holds. run() switches on kind over cases 0 to 28 plus a default, and
 * casts target to the type that branch expects, so a mismatched pair fails with a
 * ClassCastException. Cases 7, 18, 22 and 23 call the private helpers in this class. Case 7
 * reaches the database through collectInvalidatedIds. Some branches schedule further work: case 4
 * posts a stored runnable after 500 ms, case 6 posts a recheck, and case 21 reposts this same
 * instance on each animation frame.
 */
package app.tasks;

import service.ServiceHolder;

import storage.TimestampStore;

import reporting.ConstructorCreator;
import reporting.ConstructorReporter;

import crash.UncaughtHandler;

import room.InvalidationTracker;
import room.ObserverHolder;
import room.TransactionRunner;

import diagnostics.Diagnostics;

import measurement.AlarmScheduler;
import measurement.AppService;
import measurement.BackgroundEvent;
import measurement.BundleStore;
import measurement.CleanupTask;
import measurement.ConfigHolder;
import measurement.DelayedTask;
import measurement.EligibilityStore;
import measurement.EventStore;
import measurement.FeatureFlags;
import measurement.FlagConfig;
import measurement.LogSink;
import measurement.MeasurementService;
import measurement.MetricsCollector;
import measurement.PreferenceStore;
import measurement.ReceiverRegistry;
import measurement.SchedulerHolder;
import measurement.ServiceComponent;
import measurement.TaskBinding;
import measurement.ThreadTask;
import measurement.TriggerFlag;
import measurement.TriggerRegistry;

import holders.AppServiceHolder;

import session.SessionTracker;

import dispatch.AppRuntime;
import dispatch.PendingQueue;
import dispatch.TaskMessage;

import app.bridge.MultiTypeHolder;
import rpc.ResponseState;
import rpc.RpcListener;

import core.ConnectionHolder;
import core.Initializer;

import worker.WorkerHolder;

import strings.StringFormatter;

import timing.TimeSource;

import sync.ChangeNotifier;

import R.ViewCompat;

import upload.Uploader;

import query.SqlQuery;

import sqlite.SqlStatement;

import wakelock.WakeLockHolder;

import drag.Interrupter;

import release.Releaser;

import context.ContextInfo;

import logging.AppLog;

import deferred.DeferredAction;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.DropDownListView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.FastScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.apm.lite.e_2;
import com.apm.lite.nativecrash.NativeImpl;
import com.google.android.gms.internal.auth.l_2;
import com.google.android.gms.internal.play_billing.C0_2;
import com.google.android.gms.measurement.internal.zzo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

import work.WorkResult;
import work.RetryResult;
import work.WorkerFactory;
import work.WorkLogger;

import checks.Preconditions;

import manager.WorkManagerHolder;

import messaging.MessageSender;

import constraints.ConstraintController;

import model.WorkSpec;

import futures.ListenableWorkerHolder;

// Runs one of several deferred actions, chosen by kind; target holds the object it acts on.
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value outside 0 to 28 falls to the default branch, which
     * treats target as a DeferredAction.
     */
    public final int kind;
    /**
     * Public and mutable; every branch of run() reads it, so it must hold an object of the type
     * that kind's branch casts to before run() is called.
     */
    public Object target;

    /**
     * The boolean is not used; kind is fixed at 9, so run() calls processQueue on the holder's
     * service.
     */
    public TaskRunnable(SchedulerHolder holder, boolean z) {
        this.kind = 9;
        this.target = holder;
    }

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Leaves target null; the caller has to assign target before this runnable runs, since every
     * branch dereferences it.
     */
    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * The listener argument is not stored; kind is fixed at 11, so run() performs the service
     * start-up sequence on the given service.
     */
    public TaskRunnable(MeasurementService service, crash.InitCallback listener) {
        this.kind = 11;
        this.target = service;
    }

    /**
     * Used by case 18. The listener is read and notified while holding the holder's lock, so this
     * step cannot interleave with other code that synchronizes on the same lock; a null listener
     * means nothing is notified.
     */
    private final void cancelDelegate() {
        synchronized (((MultiTypeHolder) this.target).lock) {
            ResponseState state = (ResponseState) ((MultiTypeHolder) this.target).listener;
            if (state != null) {
                state.notifyCanceled();
            }
        }
    }

    /**
     * Used by case 23. Reading f and resetting it to LiveData.k happen together under lock a. The
     * call to k with the taken value is made only after the lock is released.
     */
    private final void drainPending() {
        Object pending;
        synchronized (((LiveData) this.target).a) {
            pending = ((LiveData) this.target).f;
            ((LiveData) this.target).f = LiveData.k;
        }
        ((LiveData) this.target).k(pending);
    }

    /**
     * Used by case 22. If the view returned by j is not attached to a window, the attach listener
     * is registered and nothing else runs; otherwise n() runs now.
     */
    private final void ensureAttachListener() {
        synchronized (this) {
            ViewDataBinding.h((ViewDataBinding) this.target);
        }
        ViewDataBinding.i();
        if (!ViewDataBinding.j((ViewDataBinding) this.target).isAttachedToWindow()) {
            // Removing before adding keeps a single registration; Android's
            // addOnAttachStateChangeListener does not skip a listener that is already present.
            ViewDataBinding.j((ViewDataBinding) this.target).removeOnAttachStateChangeListener(ViewDataBinding.k());
            ViewDataBinding.j((ViewDataBinding) this.target).addOnAttachStateChangeListener(ViewDataBinding.k());
            return;
        }
        ((ViewDataBinding) this.target).n();
    }

    /**
     * Used only from case 7. It reads every row flagged invalidated = 1 and collects column 0 of
     * each row as an int. It returns an empty set when no row matches.
     */
    public HashSet collectInvalidatedIds() {
        HashSet ids = new HashSet();
        Cursor cursor = ((InvalidationTracker) this.target).database.query(new SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;",
            0));
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        // The cleanup statement runs only when at least one id was found, so a pass with nothing
        // invalidated issues no write.
        if (!ids.isEmpty()) {
            ((InvalidationTracker) this.target).cleanupStatement.execute();
        }
        return ids;
    }

    @Override
    public final void run() {
        // Stays null unless the input argument is a String; TextUtils.isEmpty below treats null
        // and "" alike.
        String className = null;
        switch (this.kind) {
            // Chooses a delegate worker by class name and completes i0 with one of three outcomes.
            // A missing name, a worker that cannot be created, or a missing work spec completes it
            // with a WorkResult. Constraints that are not met complete it with a RetryResult. If
            // constraints are met, the delegate is started and this branch returns without
            // completing i0.
            case 0: {
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                Object argument = constraintTrackingWorker.Y.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                if (argument instanceof String) {
                    className = (String) argument;
                }
                WorkResult workResult;
                if (!TextUtils.isEmpty(className)) {
                    WorkerFactory workerFactory = constraintTrackingWorker.Y.f;
                    Context context = constraintTrackingWorker.X;
                    WorkerParameters workerParameters = constraintTrackingWorker.f0;
                    workerFactory.getClass();
                    constraintTrackingWorker.j0 = WorkerFactory.createWorker(context, className, workerParameters);
                    if (constraintTrackingWorker.j0 == null) {
                        WorkLogger.get().debug(ConstraintTrackingWorker.k0,
                            "No worker to delegate to.");
                        workResult = new WorkResult();
                    } else {
                        // Looks up this worker's own spec by its id string; a null result falls
                        // through to the WorkResult at the end.
                        WorkSpec workSpec = WorkManagerHolder.getInstance(constraintTrackingWorker.X).database.workSpecDao().getWorkSpec(constraintTrackingWorker.Y.a.toString());
                        if (workSpec != null) {
                            ConstraintController constraintController = new ConstraintController(constraintTrackingWorker.X, WorkManagerHolder.getInstance(constraintTrackingWorker.X).taskExecutor, constraintTrackingWorker);
                            // The controller is given exactly this one spec, so the check below
                            // covers only this worker's constraints.
                            constraintController.replace((Collection) Collections.singletonList(workSpec));
                            if (constraintController.areAllConstraintsMet(constraintTrackingWorker.Y.a.toString())) {
                                WorkLogger.get()
                                    .debug(ConstraintTrackingWorker.k0, StringFormatter.concat(
                                        "Constraints met for delegate ",
                                        className));
                                try {
                                    // The listener runs on executor d once the delegate's future
                                    // finishes; returning here leaves i0 to be completed from that
                                    // listener.
                                    ListenableWorkerHolder future = constraintTrackingWorker.j0.f();
                                    future.addListener(new C0_2(constraintTrackingWorker, future,
                                            1, false), constraintTrackingWorker.Y.d);
                                    return;
                                } catch (Throwable throwable) {
                                    Throwable[] throwables = {throwable};
                                    WorkLogger.get()
                                        .debug(ConstraintTrackingWorker.k0,
                                            StringFormatter.concat3("Delegated worker ",
                                                className, " threw exception in startWork."), throwables);
                                    // h0 is read under g0. When it is set, the failed start is
                                    // answered with a retry instead of a WorkResult.
                                    synchronized (constraintTrackingWorker.g0) {
                                        if (constraintTrackingWorker.h0) {
                                            WorkLogger.get().debug(ConstraintTrackingWorker.k0,
                                                "Constraints were unmet, Retrying.");
                                            RetryResult retryResult = new RetryResult();
                                            constraintTrackingWorker.i0.k(retryResult);
                                        } else {
                                            WorkResult failureResult = new WorkResult();
                                            constraintTrackingWorker.i0.k(failureResult);
                                        }
                                        return;
                                    }
                                }
                            } else {
                                WorkLogger.get()
                                    .debug(ConstraintTrackingWorker.k0, StringFormatter.concat3(
                                        "Constraints not met for delegate ",
                                        className,
                                        ". Requesting retry."));
                                RetryResult retryResult = new RetryResult();
                                constraintTrackingWorker.i0.k(retryResult);
                                return;
                            }
                        }
                        // Reached only when the work spec lookup returned null.
                        workResult = new WorkResult();
                    }
                } else {
                    WorkLogger.get().error(ConstraintTrackingWorker.k0,
                        "No worker to delegate to.");
                    workResult = new WorkResult();
                }
                // Shared completion point for the paths that did not return earlier.
                constraintTrackingWorker.i0.k(workResult);
                return;
            }
            case 1:
                ((MessageSender) ((ServiceHolder) this.target).sender).send();
                return;
            case 2:
                ConstructorReporter constructorReporter = (ConstructorReporter) ((ConstructorCreator) this.target).reporter;
                // The reporter is handed its own state field.
                constructorReporter.report(constructorReporter.state);
                return;
            case 3:
                // Any Throwable from refresh is swallowed and e_2.b() is called instead, so this
                // runnable never propagates a failure to its caller.
                try {
                    ((ConnectionHolder) this.target).refresh();
                    return;
                } catch (Throwable ignored) {
                    e_2.b();
                    return;
                }
            case 4:
                // Repeating tick. It runs the holder's task, stamps e0 with the current uptime and
                // posts Z again after 500 ms. It performs a write at most once per 30000 ms of
                // uptime.
                com.google.android.gms.internal.auth.k timeSync = (com.google.android.gms.internal.auth.k) this.target;
                timeSync.getClass();
                ConnectionHolder connectionHolder = (ConnectionHolder) timeSync.Y;
                // Waits until no other thread holds the lock
                synchronized (connectionHolder.lock) {
                }
                connectionHolder.task.run();
                com.google.android.gms.internal.auth.k.e0 = SystemClock.uptimeMillis();
                // The next tick is queued before the throttled write below, so it is scheduled
                // however that write ends.
                AppRuntime.get().postDelayed((TaskRunnable) ((com.google.android.gms.internal.auth.k) this.target).Z, 500L);
                long lastRun = com.google.android.gms.internal.auth.k.e0;
                // l_2.f keeps the uptime of the last write. Example: with f = 75000 and e0 =
                // 100000, the gap is 25000, so nothing is written. At e0 = 105000 the gap reaches
                // 30000, the write runs and f becomes 105000.
                if (lastRun - l_2.f >= 30000) {
                    l_2.f = lastRun;
                    try {
                        // Writes the current wall-clock time in milliseconds as a decimal string;
                        // an IOException is dropped and the tick continues.
                        com.google.android.gms.internal.auth.g_2.f(l_2.e(), String.valueOf(System.currentTimeMillis()), false);
                        return;
                    } catch (IOException ignored) {
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                ((WorkerHolder) this.target).callback.invoke();
                return;
            case 6:
                // Reinstalls the handler and schedules this recheck again, at most three times.
                // With retryCount starting at 0, runs see 0, 1 and 2, and each run increments the
                // count, installs and reposts after 30000 ms. The run that sees 3 only logs.
                AppLog.log("Recheck uncaught exception handler.");
                if (((UncaughtHandler) this.target).retryCount < 3) {
                    ((UncaughtHandler) this.target).retryCount++;
                    ((UncaughtHandler) this.target).install();
                    AppRuntime.get().postDelayed(((UncaughtHandler) this.target).recheckTask, 30000);
                    return;
                }
                return;
            case 7:
                // Stays null unless every check below passes and the query completes, so the
                // observer step runs only when ids were actually read.
                Set set = null;
                // The read side of closeLock is held across the whole query and released in
                // finally on every path.
                Lock readLock = ((InvalidationTracker) this.target).database.closeLock.readLock();
                try {
                    readLock.lock();
                    if (((InvalidationTracker) this.target).ensureInitialized()) {
                        // compareAndSet lets only one run consume a refresh request. A second run
                        // posted for the same request finds false and does nothing.
                        if (((InvalidationTracker) this.target).pendingRefresh.compareAndSet(true, false)) {
                            // Skips the refresh while the writable database is already inside a
                            // transaction.
                            if (!((SQLiteDatabase) ((InvalidationTracker) this.target).database.openHelper.writableDatabase().database).inTransaction()) {
                                TransactionRunner transactionRunner = ((InvalidationTracker) this.target).database;
                                if (!transactionRunner.writeAheadLogging) {
                                    set = collectInvalidatedIds();
                                } else {
                                    SqlStatement statement = transactionRunner.openHelper.writableDatabase();
                                    // With write-ahead logging, the read and the cleanup run in
                                    // one transaction. If collectInvalidatedIds throws,
                                    // endTransaction is reached without setTransactionSuccessful
                                    // and SQLite rolls the transaction back.
                                    statement.beginTransaction();
                                    try {
                                        set = collectInvalidatedIds();
                                        statement.setTransactionSuccessful();
                                    } finally {
                                        statement.endTransaction();
                                    }
                                }
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    // A closed or unusable database is logged and leaves set null rather than
                    // failing the runnable.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                } catch (SQLiteException e2) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e2);
                } finally {
                    readLock.unlock();
                }
                if (set != null && !set.isEmpty()) {
                    InvalidationTracker invalidationTracker = (InvalidationTracker) this.target;
                    // Observers are read under their own monitor.
                    synchronized (invalidationTracker.observers) {
                        Iterator observerIterator = ((InvalidationTracker) this.target).observers.iterator();
                        if (observerIterator.hasNext()) {
                            ((ObserverHolder) ((Map.Entry) observerIterator.next()).getValue()).getClass();
                            throw null;
                        }
                    }
                    return;
                }
                return;
            case 8:
                // A failure in Initializer.init is ignored so that the upload decision below still
                // runs.
                try {
                    Initializer.init();
                } catch (Throwable ignored) {
                }
                try {
                    // Uploads when shouldUpload allows it; otherwise only setUploadEnd is called.
                    if (AppRuntime.shouldUpload((Context) this.target)) {
                        Uploader.get().upload(ContextInfo.from((Context) this.target));
                    } else {
                        NativeImpl.setUploadEnd();
                    }
                } catch (Throwable throwable) {
                    AppLog.error(throwable);
                } finally {
                    // Runs in finally, so the diagnostics record is written whether the upload
                    // succeeded, threw or was skipped.
                    Diagnostics.get().record(com.apm.lite.g_2.a().g(), TimeSource.now());
                    if (AppRuntime.get().callback != null) {
                        // The value is not used
                        ConcurrentHashMap listeners = com.apm.lite.f_2.b;
                    }
                }
                return;
            case 9:
                ((SchedulerHolder) this.target).service.processQueue();
                return;
            case 10:
                // Handles the app moving to the background. It sets the backgrounded state, ends
                // the session unless the flags are restricted, logs the timestamp, and may enqueue
                // a trigger cleanup task.
                BackgroundEvent backgroundEvent = (BackgroundEvent) this.target;
                AppServiceHolder appServiceHolder = backgroundEvent.holder;
                ((AppService) appServiceHolder.service).checkOnWorker();
                AppService appService = (AppService) appServiceHolder.service;
                appService.logger().events.log("Application going to the background");
                // Background state is set in two places: the state's backgrounded flag and the
                // service's inBackground field.
                appService.state().backgrounded.set(true);
                appService.checkOnWorker();
                appService.inBackground = true;
                ConfigHolder configHolder = (ConfigHolder) appService.host;
                if (!configHolder.flags.isRestricted()) {
                    // END_SESSION_FIRST only swaps the order of ending the session and cancelling
                    // the alarm; both steps run either way.
                    boolean endSessionFirst = configHolder.flags.isEnabled((String) null, FeatureFlags.END_SESSION_FIRST);
                    long elapsedTime = backgroundEvent.elapsedTime;
                    SessionTracker sessionTracker = appService.sessionTracker;
                    if (endSessionFirst) {
                        sessionTracker.endSession(elapsedTime, false, false);
                        ((AlarmScheduler) sessionTracker.alarm).cancel();
                    } else {
                        ((AlarmScheduler) sessionTracker.alarm).cancel();
                        sessionTracker.endSession(elapsedTime, false, false);
                    }
                }
                appService.logger().details.logValue(backgroundEvent.timestampMillis, "Application backgrounded at: timestamp_millis");
                // The cleanup flag is checked here and again on the registry's host below; the
                // task is enqueued only when both checks pass.
                if (configHolder.flags.isEnabled((String) null, FeatureFlags.BACKGROUND_TRIGGER_CLEANUP)) {
                    TriggerRegistry triggerRegistry = appService.triggerRegistry();
                    triggerRegistry.checkOnWorker();
                    triggerRegistry.checkInitialized();
                    ConfigHolder registryHost = (ConfigHolder) triggerRegistry.host;
                    if (registryHost.flags.isEnabled((String) null, FeatureFlags.BACKGROUND_TRIGGER_CLEANUP)) {
                        EventStore eventStore = registryHost.eventStore();
                        eventStore.checkOnWorker();
                        eventStore.checkInitialized();
                        // The cleanup is enqueued when the event store is not connected, or when
                        // its client version is at least 242600; any other case returns without
                        // enqueuing.
                        if (!eventStore.isConnected() || eventStore.utils().clientVersion() >= 242600) {
                            EventStore cleanupStore = registryHost.eventStore();
                            cleanupStore.checkOnWorker();
                            cleanupStore.checkInitialized();
                            // App info is built with true and passed into the CleanupTask queued
                            // on the same store.
                            zzo appInfo = cleanupStore.buildAppInfo(true);
                            cleanupStore.enqueue(new CleanupTask(cleanupStore, appInfo, 1));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                // Start-up sequence. Each component is created, initialized and then stored on the
                // service, in this fixed order. The scheduler holder is created last, and
                // afterwards the service is marked started and its queue is processed.
                MeasurementService measurementService = (MeasurementService) this.target;
                measurementService.executor().checkOnWorker();
                measurementService.binding = new TaskBinding(measurementService);
                DelayedTask delayedTask = new DelayedTask(measurementService);
                delayedTask.initialize();
                measurementService.delayedTask = delayedTask;
                FlagConfig flagConfig = measurementService.flagConfig();
                BundleStore bundleStore = measurementService.bundleStore;
                // bundleStore must already be set; checkNotNull throws before flagConfig receives
                // a null store.
                Preconditions.checkNotNull(bundleStore);
                flagConfig.bundleStore = bundleStore;
                MetricsCollector metricsCollector = new MetricsCollector(measurementService);
                metricsCollector.initialize();
                measurementService.metrics = metricsCollector;
                PreferenceStore preferenceStore = new PreferenceStore(measurementService);
                preferenceStore.initialize();
                measurementService.preferences = preferenceStore;
                ServiceComponent serviceComponent = new ServiceComponent(measurementService, 1);
                serviceComponent.initialize();
                measurementService.component = serviceComponent;
                ReceiverRegistry receiverRegistry = new ReceiverRegistry(measurementService);
                receiverRegistry.initialize();
                measurementService.receivers = receiverRegistry;
                measurementService.scheduler = new SchedulerHolder(measurementService);
                // A mismatch between the expected and initialized counts is only logged; start-up
                // continues.
                if (measurementService.expectedCount != measurementService.initializedCount) {
                    LogSink serviceLogger = measurementService.logger();
                    Integer expected = measurementService.expectedCount;
                    Integer initialized = measurementService.initializedCount;
                    serviceLogger.errors.logValues(expected, initialized, "Not all upload components initialized");
                }
                // started is set before the stale-URI purge and the queue processing below.
                measurementService.started = true;
                measurementService.executor().checkOnWorker();
                DelayedTask currentTask = measurementService.delayedTask;
                MeasurementService.ensureInitialized(currentTask);
                currentTask.prepare();
                DelayedTask storeTask = measurementService.delayedTask;
                MeasurementService.ensureInitialized(storeTask);
                storeTask.checkOnWorker();
                storeTask.checkInitialized();
                // The purge runs only when the store is ready and the TRIGGER_URI_MAX_AGE flag is
                // not 0.
                if (storeTask.isReady()) {
                    TriggerFlag triggerFlag = FeatureFlags.TRIGGER_URI_MAX_AGE;
                    if (((Long) triggerFlag.get((String) null)).longValue() != 0) {
                        SQLiteDatabase database = storeTask.database();
                        ((ConfigHolder) storeTask.host).clock.getClass();
                        // abs() removes rows that differ from now by more than the maximum age in
                        // either direction. Example: with now = 5000 and a maximum age of 1000,
                        // rows stamped below 4000 or above 6000 are deleted.
                        int deletedRows = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(triggerFlag.get((String) null))});
                        if (deletedRows > 0) {
                            storeTask.logger().verbose.logValue(Integer.valueOf(deletedRows), "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // The first-open time is written only while it is still 0, so a stored value is
                // never overwritten here.
                if (measurementService.metrics.firstOpenTime.get() == 0) {
                    TimestampStore timestampStore = measurementService.metrics.firstOpenTime;
                    measurementService.clock().getClass();
                    timestampStore.set(System.currentTimeMillis());
                }
                // Runs last, after every component above is in place.
                measurementService.processQueue();
                return;
            case 12:
                ConfigHolder eligibleHost = (ConfigHolder) this.target;
                EligibilityStore eligibilityStore = eligibleHost.eligibility;
                ConfigHolder.checkStore(eligibilityStore);
                eligibilityStore.checkOnWorker();
                // Only an eligibility state equal to 1 proceeds; any other value logs a warning
                // and returns.
                if (eligibilityStore.eligibilityState() == 1) {
                    TriggerRegistry registry = eligibleHost.triggerRegistry;
                    ConfigHolder.checkRegistry(registry);
                    // Each eligible call starts a new Thread running a ThreadTask of kind 3 on the
                    // registry.
                    ThreadTask threadTask = new ThreadTask(3);
                    threadTask.target = registry;
                    new Thread(threadTask).start();
                    return;
                }
                LogSink hostLogger = eligibleHost.logSink;
                ConfigHolder.checkLogger(hostLogger);
                hostLogger.warnings.log("registerTrigger called but app not eligible");
                return;
            case 13:
                // target must be a String; it is stored first, then written to the diagnostics
                // file.
                com.apm.lite.g_2.d().primary = (String) this.target;
                Diagnostics diagnostics = Diagnostics.get();
                String value = (String) this.target;
                diagnostics.getClass();
                try {
                    // Write failures are swallowed, so ChangeNotifier.notifyChanged() runs either
                    // way.
                    com.google.android.gms.internal.auth.g_2.f((File) diagnostics.file, value, false);
                } catch (Throwable ignored) {
                }
                ChangeNotifier.notifyChanged();
                return;
            case 14:
                // All front-of-queue messages are drained before any timed message. Each one is
                // polled even when handler is null, in which case it is dropped.
                while (!((PendingQueue) this.target).frontMessages.isEmpty()) {
                    Message frontMessage = (Message) ((PendingQueue) this.target).frontMessages.poll();
                    if (((PendingQueue) this.target).handler != null) {
                        try {
                            ((PendingQueue) this.target).handler.sendMessageAtFrontOfQueue(frontMessage);
                        } catch (Throwable ignored) {
                        }
                    }
                }
                while (!((PendingQueue) this.target).timedMessages.isEmpty()) {
                    TaskMessage taskMessage = (TaskMessage) ((PendingQueue) this.target).timedMessages.poll();
                    if (((PendingQueue) this.target).handler != null) {
                        try {
                            ((PendingQueue) this.target).handler.sendMessageAtTime(taskMessage.message, taskMessage.time);
                        } catch (Throwable ignored) {
                        }
                    }
                }
                return;
            case 15:
                WakeLockHolder wakeLockHolder = (WakeLockHolder) this.target;
                // Force-release on timeout, done under the holder's lock.
                synchronized (wakeLockHolder.lock) {
                    if (wakeLockHolder.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLockHolder.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLockHolder.release();
                        // If one release leaves the lock held, count is set to 1 and releaseAll is
                        // called so that nothing remains held.
                        if (wakeLockHolder.isHeld()) {
                            wakeLockHolder.count = 1;
                            wakeLockHolder.releaseAll();
                        }
                    }
                }
                return;
            case 16:
                ((Interrupter) this.target).setState(0);
                return;
            case 17:
                ((Releaser) this.target).release();
                return;
            case 18:
                cancelDelegate();
                return;
            case 19:
                ((DropDownListView) this.target).o0 = null;
                ((DropDownListView) this.target).drawableStateChanged();
                return;
            case 20:
                ActionMenuView actionMenuView = ((Toolbar) this.target).d0;
                // l() is called only when both the menu view and its presenter exist; otherwise
                // nothing happens.
                if (actionMenuView != null) {
                    ActionMenuPresenter menuPresenter = actionMenuView.w0;
                    if (menuPresenter != null) {
                        menuPresenter.l();
                        return;
                    }
                    return;
                }
                return;
            case 21:
                // One auto-scroll frame, repeated for as long as o0 stays true. Each frame scrolls
                // the list by an amount derived from the scroller's progress and the time since
                // the last frame, then reposts this runnable on the next animation frame.
                androidx.core.widget.g_2 scrollHelper = (androidx.core.widget.g_2) this.target;
                if (scrollHelper.o0) {
                    // On the first frame, m0 resets the scroller's timing: e and f become now, g
                    // becomes -1 and h becomes 0.5.
                    if (scrollHelper.m0) {
                        scrollHelper.m0 = false;
                        androidx.core.widget.a_2 scroller = scrollHelper.X;
                        scroller.getClass();
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.e = currentAnimationTimeMillis;
                        scroller.g = -1;
                        scroller.f = currentAnimationTimeMillis;
                        scroller.h = 0.5f;
                    }
                    androidx.core.widget.a_2 limitScroller = scrollHelper.X;
                    // The scroll stops once g is positive and now exceeds g + i, or when e()
                    // returns false. While g is -1 the time limit never applies.
                    if (!(limitScroller.g > 0 && AnimationUtils.currentAnimationTimeMillis() > limitScroller.g + limitScroller.i) && scrollHelper.e()) {
                        // On the first scrolling frame, n0 sends the view a MotionEvent with
                        // action 3, which is ACTION_CANCEL, so the view stops its own handling of
                        // the gesture.
                        if (scrollHelper.n0) {
                            scrollHelper.n0 = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            View view = scrollHelper.Z;
                            view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        androidx.core.widget.a_2 activeScroller = scrollHelper.X;
                        // f is set in the start branch above; a value of 0 means that branch never
                        // ran.
                        if (activeScroller.f == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long frameTime = AnimationUtils.currentAnimationTimeMillis();
                        float progress = activeScroller.a(frameTime);
                        // The factor is 4p - 4p². Example: p = 0.5 gives 1.0, p = 0.25 gives 0.75,
                        // and p = 0 or 1 gives 0.
                        float factor = (progress * 4.0f) + ((-4.0f) * progress * progress);
                        long elapsed = frameTime - activeScroller.f;
                        activeScroller.f = frameTime;
                        // The scroll amount is truncated to an int. Example: factor 0.75, elapsed
                        // 10 ms and d = 1.5 give 11.25, so the list scrolls by 11.
                        scrollHelper.q0.scrollListBy((int) (factor * ((float) elapsed) * activeScroller.d));
                        WeakHashMap weakHashMap = ViewCompat.a;
                        // Reposting this same runnable repeats this branch on the next frame until
                        // o0 is cleared.
                        scrollHelper.Z.postOnAnimation(this);
                        return;
                    }
                    scrollHelper.o0 = false;
                }
                return;
            case 22:
                ensureAttachListener();
                return;
            case 23:
                drainPending();
                return;
            case 24:
                FastScroller fastScroller = (FastScroller) this.target;
                // Only states 1 and 2 lead to the fade. State 1 first cancels the running
                // animator, and any other state returns.
                int animationState = fastScroller.v;
                ValueAnimator valueAnimator = fastScroller.u;
                if (animationState == 1) {
                    valueAnimator.cancel();
                } else if (animationState != 2) {
                    return;
                }
                ((FastScroller) this.target).v = 3;
                // Fades from the current animated value down to 0 over 500 ms, with v set to 3.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            case 25:
                androidx.recyclerview.widget.r_2 itemAnimator = ((RecyclerView) this.target).H0;
                if (itemAnimator != null) {
                    DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) itemAnimator;
                    ArrayList removals = defaultItemAnimator.e;
                    boolean hasRemovals = !removals.isEmpty();
                    ArrayList moves = defaultItemAnimator.g;
                    boolean hasMoves = !moves.isEmpty();
                    ArrayList changes = defaultItemAnimator.h;
                    boolean hasChanges = !changes.isEmpty();
                    ArrayList additions = defaultItemAnimator.f;
                    boolean hasAdditions = !additions.isEmpty();
                    // Runs only when at least one of the removal, move, change or addition lists
                    // has pending items.
                    if (hasRemovals || hasMoves || hasAdditions || hasChanges) {
                        Iterator removalIterator = removals.iterator();
                        if (removalIterator.hasNext()) {
                            StringFormatter.consume(removalIterator.next());
                            throw null;
                        }
                        removals.clear();
                        if (hasMoves) {
                            // Each pending list is copied into a batch, the batch is recorded in
                            // the tracking list, and the pending list is cleared. An empty batch
                            // is then removed from that tracking list again.
                            ArrayList moveBatch = new ArrayList();
                            moveBatch.addAll(moves);
                            defaultItemAnimator.j.add(moveBatch);
                            moves.clear();
                            if (hasRemovals) {
                                StringFormatter.consume(moveBatch.get(0));
                                throw null;
                            }
                            Iterator moveIterator = moveBatch.iterator();
                            if (moveIterator.hasNext()) {
                                StringFormatter.consume(moveIterator.next());
                                throw null;
                            }
                            moveBatch.clear();
                            defaultItemAnimator.j.remove(moveBatch);
                        }
                        if (hasChanges) {
                            ArrayList changeBatch = new ArrayList();
                            changeBatch.addAll(changes);
                            defaultItemAnimator.k.add(changeBatch);
                            changes.clear();
                            if (hasRemovals) {
                                StringFormatter.consume(changeBatch.get(0));
                                throw null;
                            }
                            Iterator changeIterator = changeBatch.iterator();
                            if (changeIterator.hasNext()) {
                                StringFormatter.consume(changeIterator.next());
                                throw null;
                            }
                            changeBatch.clear();
                            defaultItemAnimator.k.remove(changeBatch);
                        }
                        if (hasAdditions) {
                            ArrayList additionBatch = new ArrayList();
                            additionBatch.addAll(additions);
                            defaultItemAnimator.i.add(additionBatch);
                            additions.clear();
                            // Additions depend on the other batches: the wait is the longer of the
                            // move and change durations, each counted only when that kind is
                            // present.
                            if (hasRemovals || hasMoves || hasChanges) {
                                long moveDuration;
                                if (hasMoves) {
                                    moveDuration = defaultItemAnimator.c;
                                } else {
                                    moveDuration = 0;
                                }
                                long changeDuration = 0;
                                if (hasChanges) {
                                    changeDuration = defaultItemAnimator.d;
                                }
                                Math.max(moveDuration, changeDuration);
                                StringFormatter.consume(additionBatch.get(0));
                                throw null;
                            }
                            Iterator additionIterator = additionBatch.iterator();
                            if (additionIterator.hasNext()) {
                                StringFormatter.consume(additionIterator.next());
                                throw null;
                            }
                            additionBatch.clear();
                            defaultItemAnimator.i.remove(additionBatch);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 26:
                ((StaggeredGridLayoutManager) this.target).K();
                return;
            case 27:
                ((ViewPager) this.target).setScrollState(0);
                return;
            case 28:
                // Fails the pending call with an IOException whose message is "TIMEOUT".
                IOException timeout = new IOException("TIMEOUT");
                // The warning is logged only when trySetException returns true; otherwise nothing
                // is logged.
                if (((RpcListener) this.target).trySetException(timeout)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            default:
                ((DeferredAction) this.target).execute();
                return;
        }
    }
}
