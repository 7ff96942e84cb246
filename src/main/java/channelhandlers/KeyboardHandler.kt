/*
 * Replies to the keyboard-state query from the owner's target and answers every other method as
 * not implemented.
 */
package channelhandlers

import app.dispatch.TypedHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** Answers getKeyboardState with the pressed keys that the embedding keeps in the owner's target. */
class KeyboardHandler(private val owner: TypedHandler) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A null target is answered with an empty map rather than null.
        if (call.method == "getKeyboardState") result.success(owner.target ?: HashMap<Any, Any>()) else result.notImplemented()
    }
}
