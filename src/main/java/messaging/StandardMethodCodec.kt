/*
 * Serializes method calls and reply envelopes as a flat run of tagged values, each a one-byte tag
 * followed by a big-endian payload. A call is the method name and then its arguments. A success
 * envelope is true and then the result. An error envelope is false, then the code, message and
 * details.
 */
package messaging

import io.flutter.plugin.common.MethodCall
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer

/** A tagged binary encoding of null, booleans, numbers, strings, lists and maps. */
class StandardMethodCodec {
    fun encodeMethodCall(call: MethodCall): ByteBuffer = encode(call.method, call.arguments)

    fun decodeMethodCall(message: ByteBuffer): MethodCall {
        val input = input(message)
        return MethodCall(read(input) as String, read(input))
    }

    fun encodeSuccessEnvelope(result: Any?): ByteBuffer = encode(true, result)

    fun encodeErrorEnvelope(code: String, message: String?, details: Any?): ByteBuffer = encode(false, code, message, details)

    fun decodeEnvelope(envelope: ByteBuffer): Any? {
        val input = input(envelope)
        if (read(input) == true) return read(input)
        // Any first value other than true throws, with the code and the message, for example
        // "busy: try later". The details are left unread.
        throw IllegalStateException("${read(input)}: ${read(input)}")
    }

    /**
     * Copies the remaining bytes and leaves the buffer's position at its limit, so the buffer
     * cannot be decoded twice without rewinding.
     */
    private fun input(buffer: ByteBuffer) = DataInputStream(ByteArrayInputStream(ByteArray(buffer.remaining()).also { buffer.get(it) }))

    private fun encode(vararg values: Any?): ByteBuffer {
        val bytes = ByteArrayOutputStream()
        val out = DataOutputStream(bytes)
        values.forEach { write(out, it) }
        return ByteBuffer.wrap(bytes.toByteArray())
    }

    private fun write(out: DataOutputStream, value: Any?) {
        // Int is tested before Number so that ints keep tag 3. Other numbers, such as Short or
        // Float, go out as doubles, so a Short 7 decodes as 7.0. A string's length prefix counts
        // UTF-8 bytes, not characters.
        when (value) {
            null -> out.write(0)
            is Boolean -> out.write(if (value) 1 else 2)
            is Int -> { out.write(3); out.writeInt(value) }
            is Long -> { out.write(4); out.writeLong(value) }
            is Number -> { out.write(5); out.writeDouble(value.toDouble()) }
            is String -> { out.write(6); value.toByteArray().let { out.writeInt(it.size); out.write(it) } }
            is List<*> -> { out.write(7); out.writeInt(value.size); value.forEach { write(out, it) } }
            is Map<*, *> -> { out.write(8); out.writeInt(value.size); value.forEach { (k, v) -> write(out, k); write(out, v) } }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    /**
     * End of input reads as -1 and so gives the corrupted error, while a truncated payload throws
     * EOFException. For example, listOf(1, "a") takes 5 + 5 + 6 = 16 bytes.
     */
    private fun read(input: DataInputStream): Any? = when (input.read()) {
        0 -> null
        1 -> true
        2 -> false
        3 -> input.readInt()
        4 -> input.readLong()
        5 -> input.readDouble()
        6 -> String(ByteArray(input.readInt()).also { input.readFully(it) })
        7 -> List(input.readInt()) { read(input) }
        // The key is read before its value. A map decodes as a HashMap, so order is lost and a
        // repeated key keeps its last value.
        8 -> HashMap<Any?, Any?>().also { m -> repeat(input.readInt()) { m[read(input)] = read(input) } }
        else -> throw IllegalArgumentException("Message corrupted")
    }

    companion object {
        @JvmField val INSTANCE = StandardMethodCodec()
    }
}
