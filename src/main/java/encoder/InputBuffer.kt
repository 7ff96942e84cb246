/*
 * Holds a buffer's presentation time and end-of-stream flag, plus a termination flag and a future.
 * submit sets the flag and completes the future with null.
 */
package encoder

import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.atomic.AtomicBoolean

class InputBuffer {
    var presentationTime = 0L
    val terminated = AtomicBoolean()
    var endOfStream = false
    val terminationFuture: SettableFuture<Void?> = SettableFuture.create()

    fun setPresentationTimeUs(us: Long) {
        presentationTime = us
    }

    fun submit() {
        // The flag is set before the future completes, so listeners already see terminated as
        // true.
        terminated.set(true)
        terminationFuture.set(null)
    }
}
