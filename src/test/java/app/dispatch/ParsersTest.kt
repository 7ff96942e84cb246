/*
 * Table tests for the companion duration and byte-size parsers; units are case-sensitive and
 * surrounding spaces are trimmed.
 */
package app.dispatch

import app.dispatch.TypedHandler.Companion.parseByteSize
import app.dispatch.TypedHandler.Companion.parseDurationMs
import org.junit.Assert.assertEquals
import org.junit.Test

class ParsersTest {
    @Test
    fun durationsInEachUnit() {
        // Unitless 0 parses to 0 ms, but 5 does not.
        assertEquals(
            listOf(0.0, 0.002, 2.0, 0.5, 1500.0, 3000.0, null, null, null, null, null),
            listOf("0", "2000ns", "2ms", "500us", "1.5s", " 3s ", "5", "", "xs", "2MS", "0ms ms").map(::parseDurationMs),
        )
    }

    @Test
    fun byteSizesInEachUnit() {
        // Units step by 1024: 3GB is 3221225472.
        assertEquals(
            listOf(3221225472L, 2097152L, 2048L, 7L, 0L, 1024L, null, null, null, null),
            listOf("3GB", "2MB", "2KB", "7B", "0B", " 1KB ", "0", "", "2mb", "xKB").map(::parseByteSize),
        )
    }
}
