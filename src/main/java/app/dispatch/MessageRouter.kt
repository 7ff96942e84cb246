package app.dispatch

import io.sentry.hints.j
import messaging.BinaryMessageHandler
import messaging.BinaryReply
import messaging.TaskQueueOptions
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Joins the engine's and the app's ends of each channel. */
class MessageRouter {
    private class TaskQueue(val executor: ExecutorService) : j

    private val handlers = ConcurrentHashMap<String, BinaryMessageHandler>()

    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?, queue: j?) {
        if (handler == null) {
            handlers.remove(channel)
        } else if (queue == null) {
            handlers[channel] = handler
        } else {
            handlers[channel] = BinaryMessageHandler { m, r -> (queue as TaskQueue).executor.execute { handler.onMessage(m, r) } }
        }
    }

    fun sendWithReply(channel: String, message: ByteBuffer?, reply: BinaryReply?) {
        val handler = handlers[channel]
        if (handler == null) reply?.reply(null) else handler.onMessage(message) { reply?.reply(it) }
    }

    fun makeBackgroundTaskQueue(options: TaskQueueOptions): j =
        TaskQueue(Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } })
}
