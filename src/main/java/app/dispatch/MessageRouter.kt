/*
 * Keeps one handler per channel name and delivers each sent message to it. The handler runs on the
 * sender's thread, or on its queue's single thread if it was registered with a queue.
 */
package app.dispatch

import messaging.BinaryMessageHandler
import messaging.BinaryReply
import messaging.TaskQueue
import messaging.TaskQueueOptions
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Joins the engine's and the app's ends of each channel. */
class MessageRouter {
    private class BackgroundQueue(val executor: ExecutorService) : TaskQueue

    private val handlers = ConcurrentHashMap<String, BinaryMessageHandler>()

    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?, queue: TaskQueue?) {
        if (handler == null) {
            handlers.remove(channel)
        } else if (queue == null) {
            handlers[channel] = handler
        } else {
            // The queue must come from makeBackgroundTaskQueue, as the cast requires. The wrapper
            // hands the message and reply to that executor, so the sender returns before the
            // handler runs.
            handlers[channel] = BinaryMessageHandler { m, r -> (queue as BackgroundQueue).executor.execute { handler.onMessage(m, r) } }
        }
    }

    fun sendWithReply(channel: String, message: ByteBuffer?, reply: BinaryReply?) {
        val handler = handlers[channel]
        // With no handler registered, the reply gets null at once, so a sender to an unknown
        // channel is still answered.
        if (handler == null) reply?.reply(null) else handler.onMessage(message) { reply?.reply(it) }
    }

    /**
     * Each call makes a new single-thread executor whose thread is a daemon. Tasks on one queue
     * run in submission order, and the thread does not keep the process alive.
     */
    fun makeBackgroundTaskQueue(options: TaskQueueOptions): TaskQueue =
        BackgroundQueue(Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } })
}
