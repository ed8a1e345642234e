/*
 * Bundles many unrelated callbacks and helpers into one class, whose behavior for any call depends
 * on the object stored in delegate and on the kind chosen by the constructor. Each constructor
 * picks a kind and builds or wraps a delegate. Each method casts delegate to the one type it
 * needs, so calling a method meant for another role fails with a ClassCastException. Capture
 * session state moves through awaitCreating and then markCreated, from PENDING to CREATING to
 * CREATED. The companion keeps a process-wide instance built from the application context and
 * static helpers for network transports and event channels.
 */
package app.plugins.bridge

import purchases.CallbackAdapter
import purchases.PurchaseCallbackApi
import purchases.PurchasesUpdate
import purchases.ReplyHandler
import purchases.Translator

import callbacks.ResultCallback

import messaging.EventOutput
import messaging.EventStreamChannel
import messaging.MessageChannel
import messaging.MessageCodec
import messaging.Messenger

import codecs.DefaultCodec

import events.EventQueue

import handlers.StreamHandlerAdapter

import capture.CaptureSequence
import capture.ConcurrentSequencer
import capture.SessionState

import loading.ResponseParser

import session.CaptureSessionRegistry

import usecase.ClosableHandle
import usecase.RotationTracker

import selector.LensFacingFilter

import atomics.AtomicFactory

import sync.AtomicState

import insets.InsetsListener
import insets.WindowInsetsData

import media.ParseErrors
import media.TagMetadata

import buffers.ParsableBytes

import datasource.DataSourceStream

import extractors.AudioHeaders
import extractors.PeekableInput
import extractors.TextInputWatcher

import id3.FramePredicate
import id3.TagDecoder

import manifest.ManifestParser
import manifest.StreamManifest

import tasks.TaskSource

import gms.ServiceClient
import gms.TelemetryServiceProxy

import binder.BaseProxy

import layout.ChildLayoutParams

import checks.Checks

import arrays.LongArrayList

import quirks.DeviceQuirkRegistry

import inject.InstanceProvider

import provision.DelegatedProvider

import components.ComponentSource

import futures.CompletionCallback

import remote.ClientCall

import holders.ValueHolder

import config.CameraConfig

import android.content.Context
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.internal.TelemetryData

import java.io.EOFException
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

// kind selects which role this holder plays; delegate holds the object that role works on.
class DispatchHolder(var delegate: Any?, val kind: Int) : PurchasesUpdatedListener, ResponseParser, ClientCall, ComponentSource, DelegatedProvider, CompletionCallback, InsetsListener {
    /**
     * Loads the sign-in storage, then looks up the options stored under the default account's key.
     * Those options are parsed with GoogleSignInOptions.zab and the result is discarded. A JSON
     * error is swallowed, so bad stored data never fails construction, and the holder keeps kind
     * 0.
     */
    constructor(context: Context) : this(null, 0) {
        val prefs = SignInStorage.getInstance(context)
        delegate = prefs
        prefs.load()
        val accountKey = prefs.read("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(accountKey)) {
            val optionsKey = SignInStorage.key("googleSignInOptions", accountKey)
            val value = prefs.read(optionsKey)
            if (value != null) {
                try {
                    GoogleSignInOptions.zab(value)
                } catch (e: JSONException) {
                }
            }
        }
    }
    /**
     * Moves the shared state from PENDING to CREATING in one atomic step; any other current state
     * makes it throw NullPointerException and leaves the state unchanged.
     */
    suspend fun awaitCreating() {
        if (!(delegate as AtomicState).compareAndSet(SessionState.PENDING, SessionState.CREATING)) {
            throw NullPointerException()
        }
    }
    /**
     * Writes the interface token, then a presence flag (0 for null, 1 followed by the parcelled
     * data), and sends it as a one-way binder call. The task is completed with null only after
     * transact returns, so a throwing transact leaves the task unset.
     */
    override fun accept(client: Any?, completion: Any?) {
        val taskSource = completion as TaskSource
        val proxy: BaseProxy = (client as ServiceClient).getService() as TelemetryServiceProxy
        val value: Parcelable? = delegate as TelemetryData?
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(proxy.descriptor)
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
        try {
            // A one-way call, so no reply parcel is passed. The request parcel is recycled even
            // if transact throws.
            proxy.remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            parcel.recycle()
        }
        taskSource.setResult(null)
    }
    /**
     * Only inactive sequences are removed; removal locks the registry's sequences list so it does
     * not interleave with other code that locks on it.
     */
    fun removeCaptureSequence(captureSequence: CaptureSequence) {
        if (!captureSequence.active) {
            val registry = delegate as CaptureSessionRegistry
            synchronized(registry.sequences) {
                registry.sequences.remove(captureSequence)
            }
        }
    }
    /**
     * Scans for ID3 tags with a 10-byte window that slides one byte at a time over the 20-byte
     * scratch buffer. It decodes only the first tag found and skips any later ones. When no tag
     * remains, it rewinds the peek position and re-advances it by totalBytesRead, so the caller's
     * next peek starts just after the last tag.
     */
    fun parseId3Metadata(input: PeekableInput, framePredicate: FramePredicate?, id3Limit: Int): TagMetadata? {
        val scratch = delegate as ParsableBytes
        var metadata: TagMetadata? = null
        var totalBytesRead = 0
        while (true) {
            var searchedBytes = 0
            while (true) {
                // Example: at searchedBytes 3 the window is bytes 3..12; at searchedBytes 10 it
                // wraps to 0, after the nine newest bytes have been shifted down to 0..8.
                val windowStart = searchedBytes % 10
                val windowEnd = windowStart + 10
                if (windowStart == 0 && searchedBytes != 0) {
                    val data = scratch.data
                    System.arraycopy(data, 10, data, 0, 9)
                }
                // The first pass fills all 10 window bytes; later passes peek only the one new
                // byte at the window's end.
                val readLength = if (searchedBytes == 0) 10 else 1
                try {
                    input.peekFully(windowEnd - readLength, readLength, scratch.data)
                } catch (e: EOFException) {
                    input.resetPeekPosition()
                    input.advancePeekPosition(totalBytesRead)
                    return metadata
                }
                scratch.setPosition(windowStart)
                scratch.setLimit(windowEnd)
                if (scratch.bytesLeft() < 3) {
                    throw IndexOutOfBoundsException("position=" + scratch.position + ", limit=" + scratch.limit)
                }
                // Peeks three bytes for the marker, then steps back so tagStart and readInt below
                // both start at the window's first byte.
                val id = scratch.readUnsignedInt24()
                scratch.position -= 3
                val tagStart = scratch.position
                // 4801587 is the "ID3" tag marker.
                if (id == 4801587) {
                    scratch.skipBytes(6)
                    // Example: a synchsafe size of 1000 gives requiredCapacity 1010, the 10 header
                    // bytes plus the body; found after 3 junk bytes, totalBytesRead grows by 1013.
                    val dataSize = scratch.readSynchsafeInt()
                    val requiredCapacity = dataSize + 10
                    if (metadata == null) {
                        val tag = ByteArray(requiredCapacity)
                        System.arraycopy(scratch.data, tagStart, tag, 0, 10)
                        // The header is copied from the scratch window, and the body is peeked
                        // into the tag array right after it.
                        input.peekFully(10, dataSize, tag)
                        metadata = TagDecoder(framePredicate).decode(requiredCapacity, tag)
                    } else {
                        input.advancePeekPosition(dataSize)
                    }
                    // The junk slid past before the tag counts too, so the peek ends after the tag.
                    totalBytesRead += searchedBytes + requiredCapacity
                    break
                }
                // A window that starts a valid audio frame ends the search at once. Otherwise
                // another byte is tried, until id3Limit bytes have been searched.
                if (AudioHeaders.frameSize(scratch.readInt()) == -1) {
                    if (searchedBytes == 0) {
                        // On the first miss the scratch buffer is grown so later single-byte peeks
                        // have room up to index 19.
                        scratch.reset(20)
                    }
                    searchedBytes++
                    if (searchedBytes <= id3Limit) {
                        continue
                    }
                }
                input.resetPeekPosition()
                input.advancePeekPosition(totalBytesRead)
                return metadata
            }
        }
    }
    /**
     * Runs only when the insets differ from the last ones seen, so repeated identical insets
     * neither change the layout nor request a new layout. In that case the original insets are
     * returned unchanged.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsData): WindowInsetsData {
        var result = insets
        val layout = delegate as CoordinatorLayout
        if (!Objects.equals(layout.mLastInsets, insets)) {
            layout.mLastInsets = insets
            val drawStatusBar = insets.topInset() > 0
            layout.mDrawStatusBarBackground = drawStatusBar
            // The layout skips drawing only when there is no status bar background to paint and no
            // view background.
            layout.setWillNotDraw(!drawStatusBar && layout.background == null)
            if (!insets.impl.isConsumed()) {
                val count = layout.childCount
                for (i in 0 until count) {
                    val child = layout.getChildAt(i)
                    val behavior = (child.layoutParams as ChildLayoutParams).behavior
                    // Each fitting child's behavior gets the insets in turn, until one consumes them.
                    if (child.fitsSystemWindows && behavior != null) {
                        result = behavior.onApplyWindowInsets(child, result)
                        if (result.impl.isConsumed()) {
                            break
                        }
                    }
                }
            }
            layout.requestLayout()
        }
        return result
    }
    /**
     * The state is set to CREATED unconditionally, and the previous value is checked afterwards.
     * If the state was not CREATING, the exception is thrown after the state has already changed.
     */
    fun markCreated() {
        val state = delegate as AtomicState
        if (AtomicState.updater.getAndSet(state, SessionState.CREATED) != SessionState.CREATING) {
            throw NullPointerException()
        }
    }
    /**
     * Kind 14 returns the provided Context's package name. Every other kind forwards to the
     * provider set through setDelegate and throws IllegalStateException if none was set.
     */
    override fun get(): Any? {
        if (kind != 14) {
            val holder = delegate as DelegatedProvider?
            if (holder == null) {
                throw IllegalStateException()
            }
            return holder.get()
        }
        return ((delegate as InstanceProvider).get() as Context).packageName ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
    /**
     * A lens facing of -1 is rejected before anything is added; the set keeps filters in insertion
     * order.
     */
    fun addLensFacingFilter(lensFacing: Int) {
        val message = "The specified lens facing is invalid."
        val isValid = lensFacing != -1
        Checks.checkArgument(message, isValid)
        (delegate as LinkedHashSet<Any?>).add(LensFacingFilter(lensFacing))
    }
    /**
     * Taking and clearing the pending value under the lock means each pending rotation is handled
     * at most once. The rotation is applied only when it differs from the current one.
     */
    fun notifyIfChanged() {
        val tracker = delegate as RotationTracker
        synchronized(tracker.pendingRotation) {
            val pending = tracker.pendingRotation.getAndSet(null)
            if (pending != null) {
                if (pending != tracker.currentRotation()) {
                    tracker.applyRotation()
                }
            }
        }
    }
    /**
     * Holds both this object's monitor and the storage's lock while the preferences are cleared.
     */
    @Synchronized
    fun clearPreferences() {
        val storage = delegate as SignInStorage
        val lock = storage.lock
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }
    override fun onFailure(t: Throwable) {
        (delegate as ClosableHandle).close()
    }
    /**
     * The id becomes the kind and chooses the delegate. Id 15 leaves it null, and any id not
     * listed, including 0, gets the SmallDisplaySizeQuirk lookup.
     */
    constructor(id: Int) : this(null, id) {
        when (id) {
            2 -> delegate = DeviceQuirkRegistry.get(ExtraCroppingQuirk::class.java)
            5 -> {
                try {
                    delegate = XmlPullParserFactory.newInstance()
                } catch (e: XmlPullParserException) {
                    throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
                }
            }
            11 -> delegate = LinkedHashMap<Any?, Any?>()
            15 -> {}
            18 -> delegate = CopyOnWriteArrayList<Any?>()
            24 -> delegate = ParsableBytes(10)
            25 -> delegate = LinkedHashSet<Any?>()
            else -> delegate = DeviceQuirkRegistry.get(SmallDisplaySizeQuirk::class.java)
        }
    }
    /**
     * Translates the billing result and purchases into one update and sends it as a one-element
     * list on the named channel. Any reply is handled by the ReplyHandler built around
     * CallbackAdapter.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        val update = PurchasesUpdate(Translator.fromBillingResult(result), Translator.fromPurchases(purchases))
        val api = delegate as PurchaseCallbackApi
        val reply = CallbackAdapter(0, ResultCallback(3))
        val channelName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated"
        MessageChannel(0, api.messenger, channelName, PurchaseCallbackApi.codec.value as MessageCodec, null)
            .send(listOf(update), ReplyHandler(reply, channelName, 0))
    }
    /**
     * Copies the given values into a new list, so later changes to the caller's array do not reach
     * it. A null array instead gives an empty list built with 16.
     */
    constructor(values: LongArray?) : this(null, 9) {
        if (values != null) {
            val copy = Arrays.copyOf(values, values.size)
            val list = LongArrayList(copy.size)
            val index = list.size
            if (index >= 0 && index <= list.size) {
                if (copy.isEmpty()) {
                    delegate = list
                    return
                }
                val needed = list.size + copy.size
                val content = list.content
                if (content.size < needed) {
                    // The backing array grows to the larger of the needed size and 1.5 times its
                    // length; with length 10 and 12 needed it becomes 15.
                    list.content = Arrays.copyOf(content, Math.max(needed, content.size * 3 / 2))
                }
                val array = list.content
                val currentSize = list.size
                // Elements from index onward are shifted right by the inserted count before the
                // copy is written into the gap.
                if (index != currentSize) {
                    array.copyInto(array, copy.size + index, index, currentSize)
                }
                copy.copyInto(array, index, 0, copy.size)
                list.size += copy.size
                delegate = list
                return
            }
            throw IndexOutOfBoundsException("")
        }
        delegate = LongArrayList(16)
    }
    constructor(config: CameraConfig) : this(config, 17)
    /**
     * The sequencer argument is not stored; the delegate is a fresh atomic state starting at
     * PENDING, which awaitCreating and markCreated then advance.
     */
    constructor(concurrentSequencer: ConcurrentSequencer) : this(AtomicFactory.create(SessionState.PENDING), 13)
    // Nothing to do on success.
    override fun onSuccess(result: Any?) {
    }
    /**
     * A parser error caused by an IOException is rethrown as that IOException, so read failures
     * stay I/O errors. Every other parser error becomes a malformed-content error.
     */
    @Throws(IOException::class)
    override fun parse(uri: Uri, stream: DataSourceStream): Any? {
        try {
            val parser = (delegate as XmlPullParserFactory).newPullParser()
            parser.setInput(stream, null)
            return ManifestParser(uri.toString()).parse(parser)
        } catch (e: XmlPullParserException) {
            val cause = e.detail
            if (cause is IOException) {
                throw cause
            }
            throw ParseErrors.malformed(null, e)
        }
    }
    /**
     * Wraps the field in a TextInputWatcher as kind 28.
     */
    constructor(searchField: EditText) : this(TextInputWatcher(searchField), 28)
    companion object {
        // Process-wide singleton, created lazily by getInstance.
        @JvmStatic
        var instance: DispatchHolder? = null

        @JvmStatic
        fun setUpVideoEventChannel(messenger: Messenger, instanceName: String): DispatchHolder {
            val queue = EventQueue(14)
            val queueHandler = StreamHandlerAdapter(queue, 6)
            val channelName = if (instanceName.length > 0) {
                "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents.$instanceName"
            } else {
                "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents"
            }
            val handler = StreamHandlerAdapter(queueHandler)
            EventStreamChannel(messenger, channelName, DefaultCodec.INSTANCE)
                .setStreamHandler(handler)
            return DispatchHolder(queue, 8)
        }
        @JvmStatic
        fun getNetworkTransports(networkCapabilities: NetworkCapabilities?): ArrayList<String> {
            val transports = ArrayList<String>()
            // Without internet capability, the network is reported only as "none", whatever
            // transports it has.
            if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                 transports.add("none")
                 return transports
            }
            // Wifi Aware is reported under the same "wifi" label as plain wifi.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                transports.add("wifi")
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                transports.add("ethernet")
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                transports.add("vpn")
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                transports.add("mobile")
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                transports.add("bluetooth")
            }
            // Satellite transport is only checked on API 35 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE)) {
                    transports.add("satellite")
                }
            }
            // This point is reached only when internet capability is present, so a network
            // matching none of the listed transports is reported as "other".
            if (transports.isEmpty() && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                transports.add("other")
            }
            if (transports.isEmpty()) {
                transports.add("none")
            }
            return transports
        }
        @JvmStatic
        fun setDelegate(manager: DispatchHolder, instance: DelegatedProvider) {
            if (manager.delegate != null) {
                throw IllegalStateException()
            }
            manager.delegate = instance
        }
        @JvmStatic
        fun getInstance(context: Context): DispatchHolder {
            val appContext = context.applicationContext
            synchronized(DispatchHolder::class.java) {
                var holder = instance
                if (holder == null) {
                    holder = DispatchHolder(appContext)
                    instance = holder
                }
                return holder
            }
        }
    }
    /**
     * Wraps the flag in a new AtomicBoolean as kind 19.
     */
    constructor(initial: Boolean) : this(AtomicBoolean(initial), 19)
    /**
     * Reads holder.value once at construction, so later reassignment of the holder's value is not
     * seen here.
     */
    constructor(holder: ValueHolder) : this(holder.value, 23)
    /**
     * Stores the event output directly as the delegate, with kind 7.
     */
    constructor(sink: EventOutput) : this(sink, 7)
}
