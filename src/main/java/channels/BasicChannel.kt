/*
 * Encodes a message as JSON and sends it on one named channel without waiting for a reply.
 */
package channels

import messaging.BinaryMessenger
import messaging.JsonMessageCodec
import messaging.TaskQueue

class BasicChannel(private val messenger: BinaryMessenger, private val name: String, private val codec: JsonMessageCodec, queue: TaskQueue?) {
    fun send(message: Any?) = messenger.send(name, codec.encodeMessage(message))
}
