package app.plugins.bridge

import purchases.CallbackAdapter
import purchases.PurchaseCallbackApi
import purchases.PurchasesUpdate
import purchases.ReplyHandler
import purchases.Translator

import callbacks.ResultCallback

import strings.StringJoins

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
import insets.ViewSupport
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

import parcels.ParcelSupport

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
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.collections.O_2

import org.json.JSONException
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

// kind selects which role this holder plays; delegate holds the object that role works on.
class DispatchHolder(var delegate: Any?, val kind: Int) : PurchasesUpdatedListener, ResponseParser, ClientCall, ComponentSource, DelegatedProvider, CompletionCallback, InsetsListener {
    constructor(context: Context) : this(null, 0) {
        // The account entry stores a key, and that key selects the stored options entry. Options
        // that fail to parse as JSON are ignored.
        val prefs = SignInStorage.getInstance(context)
        delegate = prefs
        prefs.load()
        val accountKey = prefs.read("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(accountKey)) {
            val optionsKey = SignInStorage.key("googleSignInOptions", accountKey)
            val value = prefs.read(optionsKey)
            if (value != null) {
                try {
                    GoogleSignInOptions.i(value)
                } catch (e: JSONException) {
                }
            }
        }
    }
    suspend fun awaitCreating() {
        if (!(delegate as AtomicState).compareAndSet(SessionState.PENDING, SessionState.CREATING)) {
            throw NullPointerException()
        }
    }
    override fun accept(client: Any?, completion: Any?) {
        val cont = completion as TaskSource
        val stub: BaseProxy = (client as ServiceClient).getService() as TelemetryServiceProxy
        val value: Parcelable? = delegate as TelemetryData?
        val parcel = Parcel.obtain()
        // The int written before the parcel is a presence flag: 0 for null, 1 when the parcel
        // follows.
        parcel.writeInterfaceToken(stub.descriptor)
        val outParcelable = ParcelSupport.marker
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
        try {
            // Flag 1 is a one-way call, so no reply parcel is passed. The request parcel is
            // recycled even if transact throws.
            stub.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        // Completion is reported as soon as the call is sent, with no result value.
        cont.setResult(null)
    }
    fun removeCaptureSequence(captureSequence: CaptureSequence) {
        // Active sequences are kept. The list is locked because other threads may modify it.
        if (!captureSequence.active) {
            val captureSequences = delegate as CaptureSessionRegistry
            synchronized(captureSequences.sequences as ArrayList<Any?>) {
                (captureSequences.sequences as ArrayList<Any?>).remove(captureSequence)
            }
        }
    }
    fun parseId3Metadata(input: PeekableInput, framePredicate: FramePredicate?, id3Limit: Int): TagMetadata? {
        val scratch = delegate as ParsableBytes
        var metadata: TagMetadata? = null
        var totalBytesRead = 0
        while (true) {
            var searchedBytes = 0
            while (true) {
                // The scan keeps a window of up to 19 bytes: the first pass reads 10 bytes, and
                // each later pass reads one more. When searchedBytes reaches a multiple of 10,
                // bytes 10..18 are shifted down to 0..8 so the window restarts at index 0. For
                // example, at searchedBytes=3 the window is [3,13) and only index 12 is newly
                // read.
                val currentFrameSize = searchedBytes % 10
                val scratchLengthBeforeRead = currentFrameSize + 10
                if (currentFrameSize == 0 && searchedBytes != 0) {
                    val data = scratch.data
                    System.arraycopy(data, 10, data, 0, 9)
                }
                val offset = (if (searchedBytes == 0) 10 else 1)
                try {
                    input.peekFully(scratchLengthBeforeRead - offset, offset, scratch.data)
                } catch (e: EOFException) {
                    input.resetPeekPosition()
                    input.advancePeekPosition(totalBytesRead)
                    return metadata
                }
                scratch.setPosition(currentFrameSize)
                scratch.setLimit(scratchLengthBeforeRead)
                if (scratch.bytesLeft() < 3) {
                    throw IndexOutOfBoundsException("position=" + scratch.position + ", limit=" + scratch.limit)
                }
                val id = scratch.readUnsignedInt24()
                // Rewind so the 3 marker bytes are read again below, both as part of the tag
                // header and as the start of the 4-byte frame header check.
                scratch.position -= 3
                val scratchPositionBeforeRead = scratch.position
                // 4801587 is the "ID3" tag marker.
                if (id == 4801587) {
                    // Skip the 3 marker bytes plus 3 more header bytes, landing on the synchsafe
                    // size. The size excludes the 10-byte header, so a size of 100 needs 110
                    // bytes.
                    scratch.skipBytes(6)
                    val dataSize = scratch.readSynchsafeInt()
                    val requiredCapacity = dataSize + 10
                    // Only the first tag is decoded. Later tags are skipped but still counted in
                    // totalBytesRead.
                    if (metadata == null) {
                        val scratchDataCopy = ByteArray(requiredCapacity)
                        System.arraycopy(scratch.data, scratchPositionBeforeRead, scratchDataCopy, 0, 10)
                        input.peekFully(10, dataSize, scratchDataCopy)
                        metadata = TagDecoder(framePredicate).decode(requiredCapacity, scratchDataCopy)
                    } else {
                        input.advancePeekPosition(dataSize)
                    }
                    // The junk slid past before the tag counts too, so the peek ends after the tag.
                    totalBytesRead += searchedBytes + requiredCapacity
                    break
                }
                // A window that is neither a tag nor a valid audio frame header slides one byte,
                // up to id3Limit times. A valid frame header, or exceeding the limit, ends the
                // scan.
                if (AudioHeaders.frameSize(scratch.readInt()) == -1) {
                    if (searchedBytes == 0) {
                        // The 10-byte scratch must grow before the first sliding read, which
                        // reaches index 18.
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
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsData): WindowInsetsData {
        val impl = insets.impl
        val newInsets = insets
        var result = insets
        val b = delegate as CoordinatorLayout
        // Equal insets are ignored, so repeated dispatches cause no relayout.
        if (!Objects.equals(b.mLastInsets, newInsets)) {
            b.mLastInsets = newInsets
            val z2 = (newInsets.topInset() > 0)
            b.mDrawStatusBarBackground = z2
            // With no top inset and no background there is nothing to draw, so onDraw is skipped.
            b.setWillNotDraw(!z2 && b.background == null)
            if (!impl.isConsumed()) {
                val count = b.childCount
                for (i in 0 until count) {
                    val childAt = b.getChildAt(i)
                    val a2 = ViewSupport.viewTags
                    val behavior = (childAt.layoutParams as ChildLayoutParams).behavior
                    // Each fitting child's behavior gets the insets in turn, until one consumes them.
                    if (childAt.fitsSystemWindows && behavior != null) {
                        result = behavior.onApplyWindowInsets(childAt, result)
                        if (result.impl.isConsumed()) {
                            break
                        }
                    }
                }
            }
            b.requestLayout()
        }
        return result
    }
    fun markCreated() {
        val b = delegate as AtomicState
        val create = SessionState.CREATED
        if (AtomicState.updater.getAndSet(b, create) != SessionState.CREATING) {
            throw NullPointerException()
        }
    }
    override fun get(): Any? {
        // Every kind except 14 forwards to the provider installed by setDelegate, and fails until
        // one is set.
        if (kind != 14) {
            val holder = delegate as DelegatedProvider?
            if (holder == null) {
                throw IllegalStateException()
            }
            return holder.get()
        }
        return ((delegate as InstanceProvider).get() as Context).packageName ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
    fun addLensFacingFilter(lensFacing: Int) {
        val message = "The specified lens facing is invalid."
        val isValid = lensFacing != -1
        Checks.checkArgument(message, isValid)
        val cameraSelector = LensFacingFilter(lensFacing)
        (delegate as LinkedHashSet<Any?>).add(cameraSelector)
    }
    fun notifyIfChanged() {
        val b = delegate as RotationTracker
        synchronized(b.pendingRotation) {
            // Taking the pending value and clearing it in one step means each rotation is applied
            // at most once. A rotation equal to the current one is dropped.
            val m = b.pendingRotation.getAndSet(null) as Int?
            if (m != null) {
                val f = m.toInt()
                if (f != b.currentRotation()) {
                    b.applyRotation()
                }
            }
        }
    }
    @Synchronized
    fun clearPreferences() {
        val b = delegate as SignInStorage
        val lock = b.lock
        // Both this object's monitor and the storage lock are held while clearing. apply() writes
        // to disk asynchronously.
        lock.lock()
        try {
            b.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }
    override fun onFailure(t: Throwable) {
        (delegate as ClosableHandle).close()
    }
    constructor(id: Int) : this(null, id) {
        // Unlisted ids fall back to the small-display quirk. Id 15 leaves delegate null.
        when (id) {
            2 -> delegate = DeviceQuirkRegistry.get(ExtraCroppingQuirk::class.java)
            5 -> {
                try {
                    delegate = XmlPullParserFactory.newInstance()
                } catch (e: XmlPullParserException) {
                    // The checked parser exception is wrapped so construction needs no throws
                    // clause.
                    throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
                }
            }
            11 -> {
                val cameraBackends = O_2.c()
                delegate = cameraBackends
            }
            15 -> {}
            18 -> delegate = CopyOnWriteArrayList<Any?>()
            24 -> delegate = ParsableBytes(10)
            25 -> delegate = LinkedHashSet<Any?>()
            else -> delegate = DeviceQuirkRegistry.get(SmallDisplaySizeQuirk::class.java)
        }
    }
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        val pigeonObj = PurchasesUpdate(Translator.fromBillingResult(result), Translator.fromPurchases(purchases))
        val callback = delegate as PurchaseCallbackApi
        val unitVal = ResultCallback(3)
        val lambda = CallbackAdapter(0, unitVal)
        val api = callback
        val reply = lambda
        val P = StringJoins.concat("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated", "")
        val bufVersion = pigeonObj
        val tSetter = PurchaseCallbackApi.codec
        MessageChannel(0, api.messenger, P, tSetter.value as MessageCodec, null)
            .send(listOf(bufVersion), ReplyHandler(reply, P, 0))
    }
    /**
     * The input is copied, so later writes to the caller's array do not reach the list. Null gives
     * an empty list with capacity 16.
     */
    constructor(values: LongArray?) : this(null, 9) {
        if (values != null) {
            val variable = Arrays.copyOf(values, values.size)
            val setterVal = LongArrayList(variable.size)
            val tSetterVal = setterVal.size
            if (tSetterVal >= 0 && tSetterVal <= setterVal.size) {
                if (variable.isEmpty()) {
                    delegate = setterVal
                    return
                }
                val i = (setterVal.size + variable.size)
                val d = setterVal.content
                if (d.size < i) {
                    // Capacity grows to the larger of the needed size and 1.5x the current
                    // capacity. For example, with capacity 10, needing 12 gives 15 and needing 16
                    // gives 16.
                    setterVal.content = Arrays.copyOf(d, Math.max(i, d.size * 3 / 2))
                }
                val arraySetter = setterVal.content
                val currentSize = setterVal.size
                // Elements at and after the insertion point are moved right to make room before
                // the new values are copied in.
                if (tSetterVal != currentSize) {
                    arraySetter.copyInto(arraySetter, variable.size + tSetterVal, tSetterVal, currentSize)
                }
                variable.copyInto(arraySetter, tSetterVal, 0, variable.size)
                setterVal.size += variable.size
                delegate = setterVal
                return
            }
            throw IndexOutOfBoundsException("")
        }
        delegate = LongArrayList(16)
    }
    constructor(config: CameraConfig) : this(config, 17)
    constructor(concurrentSequencer: ConcurrentSequencer) : this(AtomicFactory.create(SessionState.PENDING), 13)
    // Nothing to do on success.
    override fun onSuccess(result: Any?) {
    }
    @Throws(IOException::class)
    override fun parse(fragment: Uri, i: DataSourceStream): Any? {
        try {
            val later = (delegate as XmlPullParserFactory).newPullParser()
            // A null encoding lets the parser detect it from the stream.
            later.setInput(i, null)
            return ManifestParser(fragment.toString()).parse(later) as StreamManifest
        } catch (e: XmlPullParserException) {
            val causeVal = e.detail
            // I/O failures reported through the parser are rethrown unchanged, so they are not
            // treated as a malformed manifest.
            if (causeVal is IOException) {
                throw causeVal
            }
            throw ParseErrors.malformed(null, e)
        }
    }
    constructor(searchField: EditText) : this(TextInputWatcher(searchField), 28)
    companion object {
        @JvmStatic
        var instance: DispatchHolder? = null

        @JvmStatic
        fun setUpVideoEventChannel(messenger: Messenger, instanceName: String): DispatchHolder {
            val controllers = EventQueue(14)
            val channel = StreamHandlerAdapter(controllers, 6)
            // A non-empty instance name gives each player its own channel by appending ".name". An
            // empty name uses the base channel.
            val channelName = if (instanceName.length > 0) {
                "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents.$instanceName"
            } else {
                "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents"
            }
            val channeli = StreamHandlerAdapter(channel)
            EventStreamChannel(messenger, channelName, DefaultCodec.INSTANCE)
                .setStreamHandler(channeli)
            // The returned holder wraps the same queue the stream handler uses.
            return DispatchHolder(controllers, 8)
        }
        @JvmStatic
        fun getNetworkTransports(networkCapabilities: NetworkCapabilities?): ArrayList<String> {
            val transports = ArrayList<String>()
            // Without capability 12, the network is reported only as "none", whatever transports
            // it has.
            if (networkCapabilities == null || !networkCapabilities.hasCapability(12)) {
                 transports.add("none")
                 return transports
            }
            // A network may match several transports, and they are listed in this fixed order.
            if (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(5)) {
                transports.add("wifi")
            }
            if (networkCapabilities.hasTransport(3)) {
                transports.add("ethernet")
            }
            if (networkCapabilities.hasTransport(4)) {
                transports.add("vpn")
            }
            if (networkCapabilities.hasTransport(0)) {
                transports.add("mobile")
            }
            if (networkCapabilities.hasTransport(2)) {
                transports.add("bluetooth")
            }
            // Transport 10 is only checked on API 35 and above.
            if (Build.VERSION.SDK_INT >= 35) {
                if (networkCapabilities.hasTransport(10)) {
                    transports.add("satellite")
                }
            }
            // This point is reached only when capability 12 is present, so a network matching none
            // of the listed transports is reported as "other".
            if (transports.isEmpty() && networkCapabilities.hasCapability(12)) {
                transports.add("other")
            }
            if (transports.isEmpty()) {
                transports.add("none")
            }
            return transports
        }
        @JvmStatic
        fun setDelegate(manager: DispatchHolder, instance: DelegatedProvider) {
            // The delegate can be set once. A second call throws.
            if (manager.delegate as DelegatedProvider? != null) {
                throw IllegalStateException()
            }
            manager.delegate = instance
        }
        @JvmStatic
        fun getInstance(context: Context): DispatchHolder {
            // Only the application context is used, so the singleton holds no shorter-lived
            // context. Creation runs under the class lock, so there is one instance.
            val appContext = context.applicationContext
            synchronized(DispatchHolder::class.java) {
                var context = instance
                if (context == null) {
                    context = DispatchHolder(appContext)
                    instance = context
                }
                return context
            }
        }
    }
    constructor(initial: Boolean) : this(AtomicBoolean(initial), 19)
    constructor(holder: ValueHolder) : this(holder.value, 23)
    constructor(sink: EventOutput) : this(sink, 7)
}
