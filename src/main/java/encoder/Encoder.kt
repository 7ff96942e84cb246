/*
 * Records the latest encode error as a code, a message and a cause. Each call replaces the
 * previous error.
 */
package encoder

import java.util.concurrent.Executor

class Encoder(val timeProvider: TimeProvider, val executor: Executor) {
    fun interface TimeProvider {
        fun uptimeUs(): Long
    }

    /** The last error: its code, message and cause. */
    var error: Triple<Int, String, Throwable?>? = null

    fun handleEncodeError(code: Int, message: String, cause: Throwable?) {
        error = Triple(code, message, cause)
    }
}
