/*
 * Prints results rather than asserting, showing the call order: share one MessageRouter, set the
 * keyboard handler's target, send an encoded call from the engine, then build a ScannedCode with
 * Wi-Fi details and read its fields through q.
 */
package example

import app.dispatch.ChannelHost
import app.dispatch.MessageRouter
import app.dispatch.TypedHandler
import io.flutter.plugin.common.MethodCall
import messaging.StandardMethodCodec
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.location.q
import org.robolectric.RobolectricTestRunner
import scan.ScannedCode
import scan.ScannedWifi

/** Plays the host: the engine asks for the keyboard state, and a scanner hands q a code. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val engine = ChannelHost(MessageRouter())
        val keyboard = TypedHandler(engine)
        // target is assigned before the engine sends, so the pressed-key pair is in place when the
        // call is answered.
        keyboard.target = mapOf(0x70000004L to 0x61L)
        val codec = StandardMethodCodec.INSTANCE
        // The reply callback decodes the envelope; its payload is the map set above.
        engine.sendWithReply("flutter/keyboard", codec.encodeMethodCall(MethodCall("getKeyboardState", null))) {
            println("keyboard state: " + codec.decodeEnvelope(it!!))
        }

        val code = ScannedCode().apply {
            rawValue = "WIFI:S:home;T:WPA;P:secret;;"
            wifi = ScannedWifi().apply { ssid = "home"; password = "secret"; encryptionType = 2 }
        }
        // The kind 0 argument and the ScannedCode are passed to q as they stand; p() and u() are
        // then read for printing.
        val fields = q(0, code)
        println("scanned ${fields.p()}: wifi ${fields.u().ssid} / ${fields.u().password}, encryption ${fields.u().encryption}")
    }
}
