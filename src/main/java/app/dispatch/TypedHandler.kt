package app.dispatch

import channels.BasicChannel

import menuhost.MenuProviderEntry

import collection.ArrayMap

import embedding.RenderView
import embedding.TaggedCallback

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Parcel
import android.text.Layout
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MenuItem
import android.view.PointerIcon
import android.window.BackEvent

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.location.LocationAvailability

import encoder.Encoder
import encoder.InputBuffer

import gmslocation.LocationClient
import gmslocation.LocationServiceProxy
import gmslocation.ParcelUtil
import gmslocation.StatusCallback

import binder.BinderProxy

import futures.FutureCallback
import futures.Futures

import remote.RemoteCall
import remote.RemoteCallback

import requests.ParcelableRequest

import tasks.CanceledListener
import tasks.CompletableTask
import tasks.FailureListener
import tasks.SuccessListener
import tasks.TaskCompletion

import geolocation.FusedLocationClient
import geolocation.LocationSettings

import errors.ErrorCodes

import pointer.PointerIconView

import factories.KindFactory

import imagedecoding.DecodeRequest
import imagedecoding.HeaderListener

import connections.ConnectionPool

import scheduling.TaskRunner

import threading.NamedThreadFactory

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.editing.h_2
import io.sentry.H0_2
import io.sentry.I0_2
import io.sentry.IScopes
import io.sentry.IVersionDetector
import io.sentry.OutboxSender
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.q
import io.sentry.SentryIntegrationPackageStorage
import io.sentry.util.LazyEvaluator
import io.sentry.util.Objects

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import channelhandlers.BackGestureHandler
import channelhandlers.KeyboardHandler
import channelhandlers.SensitiveContentHandler

import messaging.BinaryMessageHandler
import messaging.BinaryMessenger
import messaging.BinaryReply
import messaging.JsonMessageCodec
import messaging.StandardMethodCodec
import messaging.TaskQueueOptions

import menuview.MenuItemClickListener

import menu.MenuBuilder
import menu.MenuCallback

import org.maplibre.android.location.v_2

class TypedHandler : BinaryMessenger, FutureCallback, RemoteCall, RemoteCallback, io.flutter.plugin.editing.b_2, IVersionDetector, I0_2, io.sentry.android.replay.util.l_2, MenuCallback, MenuItemClickListener, SuccessListener, FailureListener, CanceledListener {
    val kind: Int
    var target: Any?
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }


    public constructor(c: BinaryMessenger) {
        this.kind = 19
        this.target = null
        val m = MethodChannel(c, "flutter/keyboard", StandardMethodCodec.INSTANCE, null)
        m.setMethodCallHandler(KeyboardHandler(this))
    }

    public constructor(a: NamedThreadFactory) {
        // With zero core threads, no upper bound and a SynchronousQueue, every task that finds no
        // idle thread gets a new one. Idle threads exit after 60 seconds.
        this.kind = 7  // Executors.newCachedThreadPool
        this.target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), a)
    }

    public constructor(c: ChannelHost, k: Int) : this(k, null) {
        // Kind 20 registers its handler but leaves target null. Kind 21 stores the channel, and
        // every other kind gets the back-gesture channel.
        if (k == 20) {
            val handler = SensitiveContentHandler(this)
            MethodChannel(c, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(handler)
        } else if (k == 21) {
            this.target = BasicChannel(c, "flutter/system", JsonMessageCodec.INSTANCE, null)
        } else {
            this.target = MethodChannel(c, "flutter/backgesture", StandardMethodCodec.INSTANCE, null).also { it.setMethodCallHandler(BackGestureHandler()) }
        }
    }

    public constructor(path: String) {
        this.kind = 16
        this.target = File(path)
    }

    /**
     * Kind 13 keeps a null target, and any kind not listed here gets a ConnectionPool.
     */
    public constructor(k: Int) : this(k, null) {
        if (k == 15) {
            this.target = LazyEvaluator(KindFactory(24))
        } else if (k == 26) {
            this.target = CountDownLatch(1)
        } else if (k == 25) {
            this.target = TaggedCallback(27)
        } else if (k == 13) {
            // no target for this kind
        } else if (k == 9) {
            // The true flag selects access order, so iteration runs from least to most recently
            // read or written.
            this.target = LinkedHashMap<Any, Any>(0, 0.75f, true)
        } else if (k == 8) {
            this.target = LinkedHashSet<Any>()
        } else {
            this.target = ConnectionPool(TaskRunner.INSTANCE)
        }
    }

    override fun handleMessage(m: Any?) {
        if (kind == 3) {
            // Marks the acquired buffer as end of stream and submits it
            val b = m as InputBuffer
            val renderTarget = target as Encoder
            // The timestamp is stamped before the state check, so a terminated buffer still has
            // its time overwritten before the throw.
            b.setPresentationTimeUs(renderTarget.timeProvider.uptimeUs())
            if (b.terminated.get()) {
                throw IllegalStateException("The buffer is submitted or canceled.")
            }
            b.endOfStream = true
            b.submit()
            // The nonCancellationPropagating wrapper means cancelling the future seen by the
            // callback leaves the buffer's own termination future running.
            Futures.addCallback(Futures.nonCancellationPropagating(b.terminationFuture), TaggedCallback(4, this), renderTarget.executor)
        } else {
            (target as CountDownLatch).countDown()
        }
    }

    override fun accept(client: Any?, completion: Any?) {
        val g = completion as TaskCompletion
        val h: com.google.android.gms.common.internal.a_2 = client as LocationClient
        val r = target as ParcelableRequest
        val proxy: BinderProxy = h.q() as LocationServiceProxy
        val callback = StatusCallback(0, g)
        // The parcel is read by position, so the request, the callback binder and the null string
        // must be written in exactly this order.
        val parcel: Parcel = proxy.obtainParcel()
        ParcelUtil.writeParcelable(parcel, r)
        parcel.writeStrongBinder(callback)
        parcel.writeString(null)
        proxy.transact(parcel, 63)
    }

    override fun onTaskFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun dispatch(s: String, m: BinaryMessageHandler?) {
        (target as MessageRouter).setMessageHandler(s, m, null)
    }

    override fun checkForMixedVersions(): Boolean = SentryIntegrationPackageStorage.getInstance().checkForMixedVersions((target as SentryAndroidOptions).fatalLogger)

    override fun e(b: Int): Int = (target as Layout).getLineTop(b)

    override fun onFailure(l: Throwable?) {
        (target as Encoder).handleEncodeError(0, "Unable to acquire InputBuffer.", l)
    }

    override fun makeBackgroundTaskQueue(s: TaskQueueOptions): io.sentry.hints.j = (target as MessageRouter).makeBackgroundTaskQueue(s)

    override fun handleItem(l: Any?) {
        val locationResult = l as FusedLocationClient
        val a = target as LocationAvailability
        val synchronizedObject = locationResult
        // The availability check and the error report both run while holding the client's lock.
        synchronized(synchronizedObject) {
            // A status of 1000 or above means location is unavailable
            if (a.k >= 1000 && !LocationSettings.isLocationServiceEnabled(locationResult.context)) {
                // The ?. skips the report when the session has no error callback.
                locationResult.session.errorCallback?.onError(ErrorCodes.locationServicesDisabled)
            }
        }
    }

    override fun setMessageHandler(s: String, m: BinaryMessageHandler?, hints: io.sentry.hints.j?) {
        val eventHints = hints
        (target as MessageRouter).setMessageHandler(s, m, eventHints)
    }

    override fun send(s: String, buffer: ByteBuffer?) {
        (target as MessageRouter).sendWithReply(s, buffer, null)
    }

    override fun onMenuModeChange(l: MenuBuilder) {
        val actionMenuView = target as ActionMenuView
        // The mode change is forwarded only when a callback is set.
        if (actionMenuView.B != null) {
            actionMenuView.B.onMenuModeChange(l)
        }
    }

    override fun l(iScopes: IScopes?, sentryOptions: SentryOptions?): H0_2? {
        Objects.requireNonNull(iScopes, "Scopes are required")
        Objects.requireNonNull(sentryOptions, "SentryOptions is required")
        val outboxPath = (target as q).i.outboxPath
        // Null is returned after logging an error when the path is absent or I0_2.B rejects it.
        // Both requireNonNull checks above throw before this point.
        if (outboxPath == null || !I0_2.B(outboxPath, sentryOptions!!.logger)) {
            sentryOptions!!.logger.log(SentryLevel.ERROR, "No outbox dir path is defined in options.")
            return null
        }
        val scopes = iScopes!!
        val c = OutboxSender(
            scopes,
            sentryOptions.envelopeReader,
            sentryOptions.serializer,
            sentryOptions.logger,
            sentryOptions.flushTimeoutMillis,
            sentryOptions.maxQueueSize
        )
        val directory = File(outboxPath)
        return H0_2(
            sentryOptions.logger,
            outboxPath,
            c,
            directory
        )
    }

    override fun m(b: Int): Int = (target as Layout).getLineBottom(b)

    override fun n(): Int = (target as Layout).lineCount

    override fun o(b: Int): Float {
        val l = target as Layout
        // When the text is ellipsized to less than the layout width, the right edge is reported as
        // the ellipsized width instead of the line's own right edge.
        return if (l.ellipsizedWidth > 0 && l.ellipsizedWidth < l.width) l.ellipsizedWidth.toFloat() else l.getLineRight(b)
    }

    override fun sendWithReply(s: String, buffer: ByteBuffer?, e: BinaryReply?) {
        val messageReply = e
        (target as MessageRouter).sendWithReply(s, buffer, messageReply)
    }

    override fun q(): Int? {
        val l = target as Layout
        if (l.text !is Spanned) {
            return null
        }

        var optimalColor: Int? = null
        // Starting at Int.MIN_VALUE lets the first attached span win even if it is empty. The
        // strict > below keeps the earlier span when two have equal length.
        var longestRangeLength = Int.MIN_VALUE

        val spans = (l.text as Spanned).getSpans(0, l.text.length, ForegroundColorSpan::class.java)

        for (span in spans) {
            val spanStart = (l.text as Spanned).getSpanStart(span)
            val spanEnd = (l.text as Spanned).getSpanEnd(span)

            if (spanStart != -1 && spanEnd != -1) {
                val rangeLength = spanEnd - spanStart

                if (rangeLength > longestRangeLength) {
                    longestRangeLength = rangeLength
                    optimalColor = span.foregroundColor
                }
            }
        }

        // ORing in 0xFF000000 forces the colour fully opaque, so a half-transparent red 0x80FF0000
        // comes back as 0xFFFF0000. Null means the text is not Spanned or has no attached
        // foreground colour span.
        return if (optimalColor != null) optimalColor or 0xFF000000.toInt() else null
    }

    override fun onMenuItemSelected(menuBuilder: MenuBuilder, menuItem: MenuItem): Boolean {
        val actionMenuViewMenuPresenterCallback = (target as ActionMenuView).G
        if (actionMenuViewMenuPresenterCallback != null) {
            val toolbar = ((actionMenuViewMenuPresenterCallback as TypedHandler).target as Toolbar)
            // Providers are asked in list order, and the first that handles the item ends the
            // search. The result is false when there is no callback or no provider handles it.
            for (k in toolbar.N.j_2 as CopyOnWriteArrayList<MenuProviderEntry>) {
                if (k.host.handleItemSelected()) {
                    return true
                }
            }
        }
        return false
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun t(b: Int): Float {
        val l = target as Layout
        // When ellipsized, the left edge is pinned to 0, matching the width reported by o().
        return if (l.ellipsizedWidth > 0 && l.ellipsizedWidth < l.width) 0.0f else l.getLineLeft(b)
    }

    fun setPointerIcon(pointerCurrentValue: String) {
        val s = (target as h_2).i as PointerIconView
        val k_r_default_value = 1000

        // The name table is built once, on first use, and then kept in the shared h_2.k for every
        // later call. Several names share one icon value, for example "move" and "allScroll".
        if (h_2.k == null) {
            val r = ArrayMap(4)

            r.put("alias", 1010)
            r.put("allScroll", 1013)
            r.put("basic", k_r_default_value)
            r.put("cell", 1006)
            r.put("click", 1002)
            r.put("contextMenu", 1001)
            r.put("copy", 1011)
            r.put("forbidden", 1012)
            r.put("grab", 1020)
            r.put("grabbing", 1021)
            r.put("help", 1003)
            r.put("move", 1013)
            r.put("none", 0)
            r.put("noDrop", 1012)
            r.put("precise", 1007)
            r.put("text", 1008)
            r.put("resizeColumn", 1014)
            r.put("resizeDown", 1015)
            r.put("resizeDownLeft", 1016)
            r.put("resizeDownRight", 1017)
            r.put("resizeLeft", 1014)
            r.put("resizeLeftRight", 1014)
            r.put("resizeRight", 1014)
            r.put("resizeRow", 1015)
            r.put("resizeUp", 1015)
            r.put("resizeUpDown", 1015)
            r.put("resizeUpLeft", 1017)
            r.put("resizeUpRight", 1016)
            r.put("resizeUpLeftDownRight", 1017)
            r.put("resizeUpRightDownLeft", 1016)
            r.put("verticalText", 1009)
            r.put("wait", 1004)
            r.put("zoomIn", 1018)
            r.put("zoomOut", 1019)

            h_2.k = r
        }

        // An unknown name falls back to 1000, the same value as "basic".
        val v = h_2.k.getOrDefault(pointerCurrentValue, k_r_default_value) as Int

        s.setPointerIcon(PointerIcon.getSystemIcon((s as RenderView).context, v))
    }

    fun unregisterListener() {
        ((target as TaggedCallback).target as CompletableTask).setResult(null)
    }

    fun decodeImage(buffer: ByteBuffer, d: DecodeRequest): Bitmap? {
        val source = ImageDecoder.createSource(buffer)
        return try {
            ImageDecoder.decodeBitmap(source, HeaderListener(this))
        } catch (exception: IOException) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", exception)
            null
        }
    }

    /**
     * The first read creates the value and stores it in target. Later reads return that same
     * instance.
     */
    val contexts: io.sentry.protocol.Contexts
        get() {
            val contextsField = target
            if (contextsField == null) {
                target = io.sentry.protocol.Contexts()
            }
            return target as io.sentry.protocol.Contexts
        }

    fun updateFocusState(n: Int) {
        val g = target as v_2
        g.k.h(g.a.d.d(), n == 36)
    }

    companion object {
        @JvmStatic
        fun parseDurationMs(durationValue: String): Double? {
            val s = durationValue.trim()

            try {
                // Only a bare "0" is accepted without a unit. Any other unitless or empty value
                // falls through to null, as does an unparsable number.
                if (s == "0") {
                    return 0.0
                }
                else if (s.endsWith("ns")) {
                    return s.substring(0, s.length - 2).toDouble() / 1.0E6
                }
                else if (s.endsWith("ms")) {
                    return s.substring(0, s.length - 2).toDouble()
                }
                else if (s.endsWith("us")) {
                    return s.substring(0, s.length - 2).toDouble() / 1000.0
                }
                else if (s.endsWith("s")) {
                    return s.substring(0, s.length - 1).toDouble() * 1000.0
                }
            } catch (e: NumberFormatException) {
                return null
            }
            return null
        }

        @JvmStatic
        fun backEventToMap(event: BackEvent): HashMap<String, Any?> {
            val eventMap = HashMap<String, Any?>(3)
            val touchOffset = event.touchX
            val touchOffsetY = event.touchY
            // touchOffset is null when either coordinate is NaN; otherwise it is the list [x, y].
            eventMap["touchOffset"] = if (java.lang.Float.isNaN(touchOffset) || java.lang.Float.isNaN(touchOffsetY)) null else Arrays.asList(touchOffset, touchOffsetY)
            eventMap["progress"] = event.progress
            eventMap["swipeEdge"] = event.swipeEdge
            return eventMap
        }

        @JvmStatic
        fun parseByteSize(sizeValue: String): Long? {
            val s = sizeValue.trim()

            try {
                // The two-letter units must be tested before "B", since they all end in it. For
                // example "2MB" gives 2 * 1048576 = 2097152. Units are case-sensitive, so "2mb"
                // returns null.
                if (s.endsWith("GB")) {
                    return s.substring(0, s.length - 2).toLong() * 1073741824L
                }
                else if (s.endsWith("MB")) {
                    return s.substring(0, s.length - 2).toLong() * 1048576L
                }
                else if (s.endsWith("KB")) {
                    return s.substring(0, s.length - 2).toLong() * 1024L
                }
                else if (s.endsWith("B")) {
                    return s.substring(0, s.length - 1).toLong()
                }
            } catch (e: NumberFormatException) {
                return null
            }
            return null
        }
    }
}
