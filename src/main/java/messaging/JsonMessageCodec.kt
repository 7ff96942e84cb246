/*
 * Encodes values to UTF-8 JSON bytes and back. Null travels as a null buffer rather than as JSON
 * null.
 */
package messaging

import org.json.JSONObject
import org.json.JSONTokener
import java.nio.ByteBuffer

class JsonMessageCodec {
    fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val wrapped = JSONObject.wrap(message)
        // A String is quoted by hand, so hi encodes as "hi" with its quotes and decodes back as a
        // string instead of failing to parse.
        return ByteBuffer.wrap((if (wrapped is String) JSONObject.quote(wrapped) else wrapped.toString()).toByteArray())
    }

    fun decodeMessage(message: ByteBuffer?): Any? =
        message?.let { JSONTokener(String(ByteArray(it.remaining()).also { b -> it.get(b) })).nextValue() }

    companion object {
        @JvmField val INSTANCE = JsonMessageCodec()
    }
}
