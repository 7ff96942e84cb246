/*
 * Plain JUnit tests for TypedHandler kinds built from an integer kind or a single argument, with
 * target exposing the object built for it. The encoder tests share one handler over an Encoder
 * whose supplier always gives 42 and whose executor runs work on the calling thread, so buffer
 * state can be asserted as soon as handleMessage returns.
 */
package app.dispatch

import com.google.common.util.concurrent.MoreExecutors
import connections.ConnectionPool
import embedding.TaggedCallback
import encoder.Encoder
import encoder.InputBuffer
import io.sentry.util.LazyEvaluator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import tasks.CompletableTask
import threading.NamedThreadFactory
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

class TasksTest {
    @Test
    fun cachedPoolRunsTasksOnTheFactorysThreads() {
        // Given a thread factory, the target is an executor whose tasks run on threads that
        // factory names.
        val pool = TypedHandler(NamedThreadFactory("worker")).target as ExecutorService
        assertEquals("worker", pool.submit<String> { Thread.currentThread().name }.get(5, TimeUnit.SECONDS))
        pool.shutdown()
    }

    @Test
    fun eachKindGetsItsTarget() {
        // Kind 15 wraps a lazy evaluator whose value is a kind-24 handler over a ConnectionPool,
        // created on first read and then reused.
        val lazy = TypedHandler(15).target as LazyEvaluator<*>
        val inner = lazy.value as TypedHandler
        assertEquals(24, inner.kind)
        assertTrue(inner.target is ConnectionPool)
        assertSame(inner, lazy.value)

        // Kind 9 gives a map in access order: reading key 1 moves it behind key 2.
        @Suppress("UNCHECKED_CAST")
        val map = TypedHandler(9).target as MutableMap<Any, Any>
        map[1] = "a"
        map[2] = "b"
        map[1]
        assertEquals(listOf(2, 1), map.keys.toList())

        // Kind 26 holds a latch of count one, kind 25 a TaggedCallback over a CompletableTask,
        // kind 13 nothing, kind 8 a LinkedHashSet, and a path string a File.
        assertEquals(1L, (TypedHandler(26).target as CountDownLatch).count)
        assertTrue((TypedHandler(25).target as TaggedCallback).target is CompletableTask)
        assertNull(TypedHandler(13).target)
        assertTrue(TypedHandler(8).target is LinkedHashSet<*>)
        assertEquals(File("/data/x"), TypedHandler("/data/x").target)
    }

    private val encoder = Encoder({ 42L }, MoreExecutors.directExecutor())
    private val handler = TypedHandler(3, encoder)

    @Test
    fun endOfStreamStampsMarksAndSubmitsTheBuffer() {
        val buffer = InputBuffer()
        // Ending the stream stamps the supplier's 42, marks end of stream, sets terminated and
        // completes the termination future before returning.
        handler.handleMessage(buffer)
        assertEquals(42L, buffer.presentationTime)
        assertTrue(buffer.endOfStream && buffer.terminated.get() && buffer.terminationFuture.isDone)
        assertNull(encoder.error)

        // Stamping happens before the check: an already-terminated buffer still gets 42, then
        // throws IllegalStateException and is never marked end of stream.
        val terminated = InputBuffer().apply { terminated.set(true) }
        val thrown = runCatching { handler.handleMessage(terminated) }.exceptionOrNull()
        assertEquals("The buffer is submitted or canceled.", (thrown as IllegalStateException).message)
        assertEquals(42L, terminated.presentationTime)
        assertFalse(terminated.endOfStream)
    }

    @Test
    fun failedTerminationIsReportedButCancellationIsNot() {
        // A cancelled termination future is not reported as an error.
        handler.handleMessage(InputBuffer().apply { terminationFuture.cancel(false) })
        assertNull(encoder.error)
        val error = RuntimeException("lost")
        // A failed termination is reported to the encoder as code 0 with its message and cause;
        // onFailure reports a buffer-acquisition failure in the same shape.
        handler.handleMessage(InputBuffer().apply { terminationFuture.setException(error) })
        assertEquals(Triple(0, "Unable to end stream", error), encoder.error)
        handler.onFailure(error)
        assertEquals(Triple(0, "Unable to acquire InputBuffer.", error), encoder.error)
    }

    @Test
    fun successFailureAndCancellationReleaseTheLatch() {
        // Success, failure and cancellation callbacks must each count the latch down from another
        // thread within five seconds.
        for (end in listOf<(TypedHandler) -> Unit>({ it.handleMessage(null) }, { it.onTaskFailure(Exception()) }, { it.onCanceled() })) {
            val waiter = TypedHandler(26)
            val latch = waiter.target as CountDownLatch
            Thread { end(waiter) }.start()
            assertTrue(latch.await(5, TimeUnit.SECONDS))
        }
    }

    @Test
    fun unregisterListenerCompletesTheTaskOnce() {
        val owner = TypedHandler(25)
        val task = (owner.target as TaggedCallback).target as CompletableTask
        // The first unregister completes the task with a null value; a second fails because
        // CompletableTask allows only one completion.
        owner.unregisterListener()
        assertTrue(task.isComplete)
        assertNull(task.value)
        assertTrue(runCatching { owner.unregisterListener() }.isFailure)
    }
}
