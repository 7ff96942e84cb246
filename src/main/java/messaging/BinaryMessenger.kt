/*
 * Contract for sending byte-buffer messages on named channels and registering a handler for each
 * channel. A handler can be registered on a task queue made by makeBackgroundTaskQueue.
 */
package messaging

import java.nio.ByteBuffer

interface BinaryMessenger {
    fun dispatch(channel: String, handler: BinaryMessageHandler?)
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?, taskQueue: TaskQueue?)
    fun send(channel: String, message: ByteBuffer?)
    fun sendWithReply(channel: String, message: ByteBuffer?, reply: BinaryReply?)
    fun makeBackgroundTaskQueue(options: TaskQueueOptions): TaskQueue
}

interface TaskQueue

fun interface BinaryMessageHandler {
    /**
     * The handler answers through reply, and may pass null when it has no data.
     */
    fun onMessage(message: ByteBuffer?, reply: BinaryReply)
}

fun interface BinaryReply {
    fun reply(reply: ByteBuffer?)
}

class TaskQueueOptions
