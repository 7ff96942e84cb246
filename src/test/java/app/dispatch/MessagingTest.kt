/*
 * Robolectric tests for TypedHandler kinds bound to Flutter-style channels over one in-process
 * MessageRouter, with ChannelHost playing the engine side. Tests send encoded method calls through
 * sendWithReply, wait up to five seconds for the reply and decode the envelope. They cover the raw
 * binary messenger and the keyboard, sensitive-content, system and back-gesture channels. The
 * channel is picked by the constructor arguments, and target is then set or read to supply or
 * inspect the state the channel serves.
 */
package app.dispatch

import android.view.View
import android.window.BackEvent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import messaging.BinaryMessageHandler
import messaging.JsonMessageCodec
import messaging.StandardMethodCodec
import messaging.TaskQueueOptions
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    /**
     * Engine and app share this router, so handlers registered through the app side are reached by
     * sends from engine.
     */
    private val router = MessageRouter()
    private val engine = ChannelHost(router)
    private val codec = StandardMethodCodec.INSTANCE

    /** Sends a method call as the engine does and decodes the envelope; null when the reply is null. */
    private fun call(channel: String, method: String, arguments: Any? = null): Any? {
        val reply = CompletableFuture<ByteBuffer?>()
        engine.sendWithReply(channel, codec.encodeMethodCall(MethodCall(method, arguments))) { reply.complete(it) }
        // The five-second bound turns a reply that never arrives into a TimeoutException instead
        // of a hang.
        return reply.get(5, TimeUnit.SECONDS)?.let { codec.decodeEnvelope(it) }
    }

    private fun bytes(text: String) = ByteBuffer.wrap(text.toByteArray())

    @Test
    fun binaryMessengerHandsMessagesAndRepliesOn() {
        val app = TypedHandler(0, router)
        // The echo handler replies with the incoming buffer, so the reply equals bytes("hi").
        app.dispatch("echo") { m, r -> r.reply(m) }
        val reply = CompletableFuture<ByteBuffer?>()
        engine.sendWithReply("echo", bytes("hi")) { reply.complete(it) }
        assertEquals(bytes("hi"), reply.get())

        // A handler registered with a background queue must run on a thread other than the test's
        // own.
        val queue = app.makeBackgroundTaskQueue(TaskQueueOptions())
        val thread = CompletableFuture<Thread>()
        app.setMessageHandler("bg", BinaryMessageHandler { _, _ -> thread.complete(Thread.currentThread()) }, queue)
        engine.send("bg", null)
        assertNotSame(Thread.currentThread(), thread.get(5, TimeUnit.SECONDS))

        // Dispatching null removes the echo handler, so the next send gets a null reply.
        app.dispatch("echo", null)
        val none = CompletableFuture<ByteBuffer?>()
        engine.sendWithReply("echo", bytes("hi")) { none.complete(it) }
        assertNull(none.get())
    }

    @Test
    fun keyboardChannelAnswersTheOwnersPressedKeys() {
        // target holds the pressed-key map returned for getKeyboardState and starts empty.
        val keyboard = TypedHandler(ChannelHost(router))
        assertEquals(emptyMap<Any, Any>(), call("flutter/keyboard", "getKeyboardState"))
        keyboard.target = mapOf(4 to 29)
        assertEquals(mapOf(4 to 29), call("flutter/keyboard", "getKeyboardState"))
        // Methods other than getKeyboardState get a null reply.
        assertNull(call("flutter/keyboard", "other"))
    }

    @Test
    fun sensitiveContentChannelActsOnTheTargetView() {
        // Kind 20 serves the sensitive-content channel; target is the View whose content
        // sensitivity is set and read.
        val owner = TypedHandler(engine, 20)
        val view = View(RuntimeEnvironment.getApplication())
        owner.target = view
        // Setting sensitivity through the channel changes the View itself, and the get call reads
        // that value back.
        call("flutter/sensitivecontent", "SensitiveContent.setContentSensitivity", View.CONTENT_SENSITIVITY_SENSITIVE)
        assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, view.contentSensitivity)
        assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, call("flutter/sensitivecontent", "SensitiveContent.getContentSensitivity"))
        assertEquals(true, call("flutter/sensitivecontent", "SensitiveContent.isSupported"))
        assertNull(call("flutter/sensitivecontent", "unknown"))
    }

    @Test
    fun systemChannelSendsJson() {
        val received = CompletableFuture<Any?>()
        // Decodes what arrives on flutter/system with the JSON codec so the sent map's fields can
        // be inspected.
        router.setMessageHandler("flutter/system", { m, _ -> received.complete(JsonMessageCodec.INSTANCE.decodeMessage(m)) }, null)
        (TypedHandler(engine, 21).target as channels.BasicChannel).send(mapOf("type" to "memoryPressure"))
        // Kind 21's target is a BasicChannel; the sent map arrives as a JSON object with its type
        // intact.
        assertEquals("memoryPressure", (received.get() as JSONObject).getString("type"))
    }

    @Test
    fun backGestureChannelAnswersNullAndInvokesWithTheEventMap() {
        // Kind 5's target is the back-gesture MethodChannel used below to call the engine side.
        val channel = TypedHandler(engine, 5).target as MethodChannel
        // startBackGesture from the engine must be answered with an encoded null success.
        assertEquals(codec.encodeSuccessEnvelope(null), CompletableFuture<ByteBuffer?>().also { f ->
            engine.sendWithReply("flutter/backgesture", codec.encodeMethodCall(MethodCall("startBackGesture", null))) { f.complete(it) }
        }.get())

        val invoked = CompletableFuture<MethodCall>()
        // Replacing the engine-side handler captures calls the app makes on the channel.
        router.setMessageHandler("flutter/backgesture", { m, _ -> invoked.complete(codec.decodeMethodCall(m!!)) }, null)
        // The event (1, 2, progress 0.5, right edge) becomes touchOffset [1, 2], progress and
        // swipeEdge; after the codec the floats come back as doubles.
        channel.invokeMethod("updateBackGestureProgress", TypedHandler.backEventToMap(BackEvent(1f, 2f, 0.5f, BackEvent.EDGE_RIGHT)))
        val arguments = invoked.get().arguments as Map<*, *>
        assertEquals(listOf(1.0, 2.0), arguments["touchOffset"])
        assertEquals(0.5, arguments["progress"])
        assertEquals(BackEvent.EDGE_RIGHT, arguments["swipeEdge"])
    }

    @Test
    fun backEventToMapHasNoTouchOffsetForNaN() {
        // A NaN touch x leaves touchOffset null while progress and edge are still copied.
        val map = TypedHandler.backEventToMap(BackEvent(Float.NaN, 2f, 0.25f, BackEvent.EDGE_LEFT))
        assertEquals(listOf(null, 0.25f, BackEvent.EDGE_LEFT), listOf(map["touchOffset"], map["progress"], map["swipeEdge"]))
        // Finite coordinates give a two-element list of the raw floats, as no codec is involved
        // here.
        assertEquals(listOf(1f, 2f), TypedHandler.backEventToMap(BackEvent(1f, 2f, 0f, 0))["touchOffset"])
    }
}
