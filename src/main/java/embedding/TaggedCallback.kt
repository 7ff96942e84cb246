/*
 * Future callback whose kind number decides what it does. Success is ignored, and only kind 4
 * reacts to a failure.
 */
package embedding

import app.dispatch.TypedHandler
import encoder.Encoder
import futures.FutureCallback
import tasks.CompletableTask
import java.util.concurrent.CancellationException

class TaggedCallback(val kind: Int, val target: Any?) : FutureCallback {
    /**
     * Kind 27 gets a fresh CompletableTask as its target, and every other kind gets null.
     */
    constructor(kind: Int) : this(kind, if (kind == 27) CompletableTask() else null)

    override fun handleMessage(result: Any?) {}

    /**
     * Cancellation is skipped, so only real failures reach the encoder, always with code 0.
     */
    override fun onFailure(error: Throwable?) {
        // Kind 4 watches an input buffer's termination for the kind-3 handler that holds the encoder.
        if (kind == 4 && error !is CancellationException) {
            ((target as TypedHandler).target as Encoder).handleEncodeError(0, "Unable to end stream", error)
        }
    }
}
