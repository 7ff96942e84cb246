package messaging

import io.sentry.hints.j
import java.nio.ByteBuffer

interface BinaryMessenger {
    fun dispatch(s: String, m: BinaryMessageHandler?)
    fun setMessageHandler(s: String, m: BinaryMessageHandler?, hints: j?)
    fun send(s: String, buffer: ByteBuffer?)
    fun sendWithReply(s: String, buffer: ByteBuffer?, e: BinaryReply?)
    fun makeBackgroundTaskQueue(s: TaskQueueOptions): j
}

fun interface BinaryMessageHandler {
    fun onMessage(message: ByteBuffer?, reply: BinaryReply)
}

fun interface BinaryReply {
    fun reply(reply: ByteBuffer?)
}

class TaskQueueOptions
