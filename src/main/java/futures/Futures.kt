/*
 * Adapts Guava futures to this code's FutureCallback. Success goes to handleMessage and failure to
 * onFailure, both run on the given executor.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

object Futures {
    fun <V> addCallback(future: ListenableFuture<V>, callback: FutureCallback, executor: Executor) =
        com.google.common.util.concurrent.Futures.addCallback(future, object : com.google.common.util.concurrent.FutureCallback<V> {
            override fun onSuccess(result: V) = callback.handleMessage(result)
            override fun onFailure(t: Throwable) = callback.onFailure(t)
        }, executor)

    /**
     * Cancelling the returned future does not cancel the one passed in.
     */
    fun <V> nonCancellationPropagating(future: ListenableFuture<V>): ListenableFuture<V> =
        com.google.common.util.concurrent.Futures.nonCancellationPropagating(future)
}
