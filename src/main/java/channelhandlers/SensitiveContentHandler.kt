/*
 * Routes three content-sensitivity methods to the owner's target view and answers the rest as not
 * implemented.
 */
package channelhandlers

import android.os.Build
import android.view.View
import app.dispatch.TypedHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SensitiveContentHandler(private val owner: TypedHandler) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "SensitiveContent.setContentSensitivity" -> {
                (owner.target as View).contentSensitivity = call.arguments as Int
                result.success(null)
            }
            "SensitiveContent.getContentSensitivity" -> result.success((owner.target as View).contentSensitivity)
            "SensitiveContent.isSupported" -> result.success(Build.VERSION.SDK_INT >= 35)
            else -> result.notImplemented()
        }
    }
}
