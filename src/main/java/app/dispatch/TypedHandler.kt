/*
 * A single class plays many unrelated callback roles over one untyped target object, with the role
 * chosen by an integer kind and by which constructor is used. Each constructor sets kind and
 * builds or stores the target, such as a thread pool, a file, a latch, a channel, a map or a
 * connection pool. Most interface methods simply cast target to the one type they need and forward
 * to it, so calling a method that does not match how the instance was built fails on that cast.
 * After construction only handleMessage reads kind. The companion object holds stateless parsers
 * for duration strings, byte sizes and back events.
 */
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
import messaging.TaskQueue
import messaging.TaskQueueOptions

import menuview.MenuItemClickListener

import menu.MenuBuilder
import menu.MenuCallback

import org.maplibre.android.location.v_2

class TypedHandler : BinaryMessenger, FutureCallback, RemoteCall, RemoteCallback, io.flutter.plugin.editing.b_2, IVersionDetector, I0_2, io.sentry.android.replay.util.l_2, MenuCallback, MenuItemClickListener, SuccessListener, FailureListener, CanceledListener {
    /**
     * Set once by a constructor; after construction only handleMessage branches on it (3 versus
     * everything else).
     */
    val kind: Int
    /**
     * Mutable because several constructors assign it after delegating, and the contexts getter
     * fills it lazily when it is null.
     */
    var target: Any?
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }


    public constructor(messenger: BinaryMessenger) {
        this.kind = 19
        this.target = null
        // Target stays null for kind 19; the keyboard handler receives this instance when it is
        // built.
        MethodChannel(messenger, "flutter/keyboard", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(KeyboardHandler(this))
    }

    public constructor(threadFactory: NamedThreadFactory) {
        this.kind = 7  // Executors.newCachedThreadPool
        // SynchronousQueue has no capacity, so a task is never queued: an idle thread takes it or
        // a new thread is created, and with zero core threads every thread left idle for 60
        // seconds is retired.
        this.target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

    /**
     * Kind 20 registers a handler and leaves target null, 21 stores a JSON channel, and any other
     * value, for example 5, falls to the back-gesture branch and keeps that number as its kind.
     */
    public constructor(host: ChannelHost, kind: Int) : this(kind, null) {
        if (kind == 20) {
            MethodChannel(host, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(SensitiveContentHandler(this))
        } else if (kind == 21) {
            this.target = BasicChannel(host, "flutter/system", JsonMessageCodec.INSTANCE, null)
        } else {
            this.target = MethodChannel(host, "flutter/backgesture", StandardMethodCodec.INSTANCE, null).also { it.setMethodCallHandler(BackGestureHandler()) }
        }
    }

    /**
     * Building a File only wraps the path; nothing on disk is read or created here.
     */
    public constructor(path: String) {
        this.kind = 16
        this.target = File(path)
    }

    /**
     * Any kind not listed below, including 0, falls through to the connection-pool branch.
     */
    public constructor(kind: Int) : this(kind, null) {
        if (kind == 15) {
            this.target = LazyEvaluator(KindFactory(24))
        } else if (kind == 26) {
            // Count of one, so the first countDown from handleMessage, onTaskFailure or onCanceled
            // releases all waiters and later calls have no effect.
            this.target = CountDownLatch(1)
        } else if (kind == 25) {
            this.target = TaggedCallback(27)
        } else if (kind == 13) {
            // no target for this kind
        } else if (kind == 9) {
            // Access order true makes iteration run from least to most recently accessed entry,
            // the ordering used by LRU caches.
            this.target = LinkedHashMap<Any, Any>(0, 0.75f, true)
        } else if (kind == 8) {
            this.target = LinkedHashSet<Any>()
        } else {
            this.target = ConnectionPool(TaskRunner.INSTANCE)
        }
    }

    /**
     * For kind 3 the argument is an acquired input buffer and target the encoder; every other kind
     * treats target as the latch.
     */
    override fun handleMessage(result: Any?) {
        if (kind == 3) {
            // Marks the acquired buffer as end of stream and submits it
            val buffer = result as InputBuffer
            val encoder = target as Encoder
            // The timestamp is written before the termination check, so it is set even when the
            // method then throws.
            buffer.setPresentationTimeUs(encoder.timeProvider.uptimeUs())
            if (buffer.terminated.get()) {
                throw IllegalStateException("The buffer is submitted or canceled.")
            }
            buffer.endOfStream = true
            buffer.submit()
            // Wrapping the termination future keeps a cancel on the wrapper from cancelling the
            // buffer's own future; the callback runs on the encoder's executor.
            Futures.addCallback(Futures.nonCancellationPropagating(buffer.terminationFuture), TaggedCallback(4, this), encoder.executor)
        } else {
            (target as CountDownLatch).countDown()
        }
    }

    /**
     * Writes the request, then the callback binder wrapping the task, then a null string, and
     * sends them as transaction 63; the receiver reads Parcel fields in write order, so this
     * sequence cannot be rearranged.
     */
    override fun accept(client: Any?, completion: Any?) {
        val task = completion as TaskCompletion
        val locationClient: com.google.android.gms.common.internal.a_2 = client as LocationClient
        val request = target as ParcelableRequest
        val proxy: BinderProxy = locationClient.q() as LocationServiceProxy
        val callback = StatusCallback(0, task)
        val parcel: Parcel = proxy.obtainParcel()
        ParcelUtil.writeParcelable(parcel, request)
        parcel.writeStrongBinder(callback)
        parcel.writeString(null)
        proxy.transact(parcel, 63)
    }

    /**
     * Failure releases the latch exactly as success and cancellation do, so a waiter wakes
     * whatever the outcome.
     */
    override fun onTaskFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Same as setMessageHandler with a null task queue.
     */
    override fun dispatch(channel: String, handler: BinaryMessageHandler?) {
        (target as MessageRouter).setMessageHandler(channel, handler, null)
    }

    override fun checkForMixedVersions(): Boolean = SentryIntegrationPackageStorage.getInstance().checkForMixedVersions((target as SentryAndroidOptions).fatalLogger)

    /**
     * Line indexes must lie in 0 until lineCount, as Layout requires.
     */
    override fun e(line: Int): Int = (target as Layout).getLineTop(line)

    /**
     * Reports acquisition failures to the encoder with error code 0 and the original throwable.
     */
    override fun onFailure(error: Throwable?) {
        (target as Encoder).handleEncodeError(0, "Unable to acquire InputBuffer.", error)
    }

    override fun makeBackgroundTaskQueue(options: TaskQueueOptions): TaskQueue = (target as MessageRouter).makeBackgroundTaskQueue(options)

    override fun handleItem(item: Any?) {
        val client = item as FusedLocationClient
        val availability = target as LocationAvailability
        // Holding the client's monitor keeps the availability check and the error callback
        // together with respect to other code that locks the same client.
        synchronized(client) {
            // A status of 1000 or above means location is unavailable
            if (availability.k >= 1000 && !LocationSettings.isLocationServiceEnabled(client.context)) {
                // When no error callback is set, the null-safe call skips the report.
                client.session.errorCallback?.onError(ErrorCodes.locationServicesDisabled)
            }
        }
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessageHandler?, taskQueue: TaskQueue?) {
        (target as MessageRouter).setMessageHandler(channel, handler, taskQueue)
    }

    override fun send(channel: String, message: ByteBuffer?) {
        (target as MessageRouter).sendWithReply(channel, message, null)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val actionMenuView = target as ActionMenuView
        // Forwards only when B is non-null; otherwise the mode change is dropped.
        if (actionMenuView.B != null) {
            actionMenuView.B.onMenuModeChange(menu)
        }
    }

    override fun l(iScopes: IScopes?, sentryOptions: SentryOptions?): H0_2? {
        Objects.requireNonNull(iScopes, "Scopes are required")
        Objects.requireNonNull(sentryOptions, "SentryOptions is required")
        val outboxPath = (target as q).i.outboxPath
        // Returns null both when no outbox path is set and when the I0_2.B check on that path
        // fails, logging the same message in either case.
        if (outboxPath == null || !I0_2.B(outboxPath, sentryOptions!!.logger)) {
            sentryOptions!!.logger.log(SentryLevel.ERROR, "No outbox dir path is defined in options.")
            return null
        }
        // The sender takes the scopes plus the reader, serializer, logger, flush timeout and queue
        // size from the supplied options.
        val sender = OutboxSender(
            iScopes!!,
            sentryOptions.envelopeReader,
            sentryOptions.serializer,
            sentryOptions.logger,
            sentryOptions.flushTimeoutMillis,
            sentryOptions.maxQueueSize
        )
        return H0_2(
            sentryOptions.logger,
            outboxPath,
            sender,
            File(outboxPath)
        )
    }

    override fun m(line: Int): Int = (target as Layout).getLineBottom(line)

    override fun n(): Int = (target as Layout).lineCount

    /**
     * When text is ellipsized to less than the full width, the right edge is clamped to the
     * ellipsized width: width 300 and ellipsizedWidth 200 give 200.0, while ellipsizedWidth 0 or
     * 300 uses getLineRight.
     */
    override fun o(line: Int): Float {
        val layout = target as Layout
        return if (layout.ellipsizedWidth > 0 && layout.ellipsizedWidth < layout.width) layout.ellipsizedWidth.toFloat() else layout.getLineRight(line)
    }

    override fun sendWithReply(channel: String, message: ByteBuffer?, reply: BinaryReply?) {
        (target as MessageRouter).sendWithReply(channel, message, reply)
    }

    /**
     * Returns the color of the ForegroundColorSpan that covers the most characters, or null when
     * the text is not Spanned or has no such span.
     */
    override fun q(): Int? {
        val layout = target as Layout
        if (layout.text !is Spanned) {
            return null
        }

        var optimalColor: Int? = null
        // Starting at Int.MIN_VALUE lets even a zero-length span win when it is the only one.
        var longestRangeLength = Int.MIN_VALUE

        val spans = (layout.text as Spanned).getSpans(0, layout.text.length, ForegroundColorSpan::class.java)

        for (span in spans) {
            val spanStart = (layout.text as Spanned).getSpanStart(span)
            val spanEnd = (layout.text as Spanned).getSpanEnd(span)

            // A span reported as not attached has start or end -1 and is skipped.
            if (spanStart != -1 && spanEnd != -1) {
                val rangeLength = spanEnd - spanStart

                // Strict greater-than keeps the first span found when two have equal length.
                if (rangeLength > longestRangeLength) {
                    longestRangeLength = rangeLength
                    optimalColor = span.foregroundColor
                }
            }
        }

        // Forces full opacity: 0x80FF0000 becomes 0xFFFF0000.
        return if (optimalColor != null) optimalColor or 0xFF000000.toInt() else null
    }

    /**
     * The callback stored in G must itself be a TypedHandler wrapping a Toolbar; the first entry
     * that handles the item stops the loop with true, and false comes back when G is null or no
     * entry handles it.
     */
    override fun onMenuItemSelected(menuBuilder: MenuBuilder, menuItem: MenuItem): Boolean {
        val actionMenuViewMenuPresenterCallback = (target as ActionMenuView).G
        if (actionMenuViewMenuPresenterCallback != null) {
            val toolbar = ((actionMenuViewMenuPresenterCallback as TypedHandler).target as Toolbar)
            for (entry in toolbar.N.j_2 as CopyOnWriteArrayList<MenuProviderEntry>) {
                if (entry.host.handleItemSelected()) {
                    return true
                }
            }
        }
        return false
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun t(line: Int): Float {
        val layout = target as Layout
        // Counterpart of o: ellipsized text starts at 0, so with o the line spans 0 to
        // ellipsizedWidth.
        return if (layout.ellipsizedWidth > 0 && layout.ellipsizedWidth < layout.width) 0.0f else layout.getLineLeft(line)
    }

    fun setPointerIcon(cursorName: String) {
        val view = (target as h_2).i as PointerIconView

        // The name table is built once into the static h_2.k and reused on every later call.
        if (h_2.k == null) {
            val icons = ArrayMap(4)

            icons.put("alias", PointerIcon.TYPE_ALIAS)
            icons.put("allScroll", PointerIcon.TYPE_ALL_SCROLL)
            icons.put("basic", PointerIcon.TYPE_DEFAULT)
            icons.put("cell", PointerIcon.TYPE_CELL)
            icons.put("click", PointerIcon.TYPE_HAND)
            icons.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU)
            icons.put("copy", PointerIcon.TYPE_COPY)
            // Several names share one system icon, for example forbidden and noDrop, or move and
            // allScroll.
            icons.put("forbidden", PointerIcon.TYPE_NO_DROP)
            icons.put("grab", PointerIcon.TYPE_GRAB)
            icons.put("grabbing", PointerIcon.TYPE_GRABBING)
            icons.put("help", PointerIcon.TYPE_HELP)
            icons.put("move", PointerIcon.TYPE_ALL_SCROLL)
            icons.put("none", PointerIcon.TYPE_NULL)
            icons.put("noDrop", PointerIcon.TYPE_NO_DROP)
            icons.put("precise", PointerIcon.TYPE_CROSSHAIR)
            icons.put("text", PointerIcon.TYPE_TEXT)
            icons.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW)
            icons.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW)
            icons.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW)
            icons.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW)
            icons.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW)
            icons.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW)
            icons.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW)
            icons.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW)
            icons.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW)
            icons.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW)
            icons.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW)
            icons.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW)
            icons.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW)
            icons.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW)
            icons.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT)
            icons.put("wait", PointerIcon.TYPE_WAIT)
            icons.put("zoomIn", PointerIcon.TYPE_ZOOM_IN)
            icons.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT)

            h_2.k = icons
        }

        // An unknown name falls back to the same icon as "basic".
        val icon = h_2.k.getOrDefault(cursorName, PointerIcon.TYPE_DEFAULT) as Int

        // The view must also be a RenderView, since its context is used to load the system icon.
        view.setPointerIcon(PointerIcon.getSystemIcon((view as RenderView).context, icon))
    }

    /**
     * Completes the task held by the wrapped callback with a null result.
     */
    fun unregisterListener() {
        ((target as TaggedCallback).target as CompletableTask).setResult(null)
    }

    fun decodeImage(buffer: ByteBuffer, request: DecodeRequest): Bitmap? {
        val source = ImageDecoder.createSource(buffer)
        return try {
            ImageDecoder.decodeBitmap(source, HeaderListener(this))
        } catch (exception: IOException) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", exception)
            null
        }
    }

    /**
     * Creates an empty Contexts on first read when target is null and returns the same object
     * afterwards; a target of any other type makes the cast throw.
     */
    val contexts: io.sentry.protocol.Contexts
        get() {
            if (target == null) {
                target = io.sentry.protocol.Contexts()
            }
            return target as io.sentry.protocol.Contexts
        }

    fun updateFocusState(mode: Int) {
        val component = target as v_2
        component.k.h(component.a.d.d(), mode == 36)
    }

    companion object {
        @JvmStatic
        fun parseDurationMs(durationValue: String): Double? {
            val s = durationValue.trim()

            try {
                // Only a bare "0" is accepted without a unit; "5" or an empty string matches no
                // branch and returns null.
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
            val touchX = event.touchX
            val touchY = event.touchY
            eventMap["touchOffset"] = if (java.lang.Float.isNaN(touchX) || java.lang.Float.isNaN(touchY)) null else Arrays.asList(touchX, touchY)
            eventMap["progress"] = event.progress
            eventMap["swipeEdge"] = event.swipeEdge
            return eventMap
        }

        @JvmStatic
        fun parseByteSize(sizeValue: String): Long? {
            val s = sizeValue.trim()

            try {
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
