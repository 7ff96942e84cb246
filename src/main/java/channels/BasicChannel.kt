package channels

import io.sentry.hints.j
import messaging.BinaryMessenger
import messaging.JsonMessageCodec

class BasicChannel(private val messenger: BinaryMessenger, private val name: String, private val codec: JsonMessageCodec, queue: j?) {
    fun send(message: Any?) = messenger.send(name, codec.encodeMessage(message))
}
