/*
 * Answers every method call on its channel with a null success, whatever the method.
 */
package channelhandlers

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class BackGestureHandler : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) = result.success(null)
}
