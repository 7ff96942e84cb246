/*
 * Robolectric tests checking that q and u_2 give the same CodeSource readings over ScannedCode and
 * DetectedCode, that both reach an AudioTrack's sinks and report track ids, that q's listener
 * stores changed insets on an AppBarLayout, and that q maps files under an activity's files and
 * cache folders to content URIs. Both scanner tests build the same code, read it with describe and
 * compare the result to expected, so a single list ties the two mappings together.
 */
package org.maplibre.android.location

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.view.WindowInsets
import com.cloudwebrtc.webrtc.audio.LocalAudioTrack
import com.google.android.material.appbar.AppBarLayout
import model.Details
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.webrtc.AudioTrack
import org.webrtc.AudioTrackSink
import scan.*
import view.WindowInsetsData
import vision.CodeSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * The bounding box of these corners is Rect(2, 1, 8, 9): the x values run from 2 to 8 and the
     * y values from 1 to 9.
     */
    private val corners = arrayOf(Point(2, 5), Point(8, 1), Point(4, 9))

    /** Reads every part of a code that both scanners filled alike. */
    private fun describe(c: CodeSource): List<Any?> {
        val event = c.i()!!.values
        val contact = c.m()!!.values
        val phones = contact[3] as List<barcode.PhoneEntry>
        val license = c.d()
        return listOf(
            c.g(), c.getFormat(), c.j(), c.h(), c.p(), c.q()!!.toList(), c.r()!!.size,
            c.c()!!.number, c.s()!!.address, c.t()!!.phoneNumber, c.u()!!.ssid, c.u()!!.encryption, c.getUrl()!!.url, c.k()!!.lat,
            event[0], (event[5] as time.DateTimeValue).raw, event[6],
            ((contact[0] as Details).values[3]), contact[1], phones.map { it.number }, contact[4], contact[5], (contact[6] as List<barcode.AddressEntry>).map { it.lines.toList() },
            license?.licenseNumber,
        )
    }

    /**
     * Null entries in the contact's phone and address arrays are dropped. Contact indexes 4 and 5
     * come out as empty lists, not null, though nothing sets them, and event index 6 stays null.
     */
    private val expected = listOf<Any?>(
        Rect(2, 1, 8, 9), 256, 4, "shown", "raw", listOf<Byte>(1, 2), 3,
        "555", "a@b.c", "556", "net", 2, "https://x.y", 1.5,
        "meeting", "20260101", null,
        "Ada", "Org", listOf("557"), emptyList<Any>(), emptyList<Any>(), listOf(listOf("1 Road")),
        null,
    )

    @Test
    fun scannedCodeFieldsAreRead() {
        val code = ScannedCode().apply {
            cornerPoints = corners; format = 256; valueType = 4; displayValue = "shown"; rawValue = "raw"; rawBytes = byteArrayOf(1, 2)
            phone = ScannedPhone().apply { number = "555" }
            email = ScannedEmail().apply { address = "a@b.c" }
            sms = ScannedSms().apply { phoneNumber = "556" }
            wifi = ScannedWifi().apply { ssid = "net"; encryptionType = 2 }
            url = ScannedUrl().apply { url = "https://x.y" }
            geoPoint = ScannedGeoPoint().apply { lat = 1.5 }
            calendarEvent = ScannedCalendarEvent().apply { summary = "meeting"; start = ScannedDateTime().apply { rawValue = "20260101" } }
            contact = ScannedContact().apply {
                name = ScannedPersonName().apply { first = "Ada" }; organization = "Org"
                phones = arrayOf(null, ScannedPhone().apply { number = "557" })
                addresses = arrayOf(ScannedAddress().apply { addressLines = arrayOf("1 Road") }, null)
            }
        }
        assertEquals(expected, describe(q(0, code)))
        // A license is read once one is set, and g gives null when there are no corner points to
        // bound.
        code.license = ScannedLicense().apply { licenseNumber = "L1" }
        code.cornerPoints = null
        assertEquals("L1", q(0, code).d()!!.licenseNumber)
        assertNull(q(0, code).g())
        // A field that was never set comes back null, not as an empty entry.
        assertNull(q(0, ScannedCode()).c())
    }

    @Test
    fun detectedCodeFieldsAreRead() {
        val code = DetectedCode().apply {
            cornerPoints = corners; format = 256; valueType = 4; displayValue = "shown"; rawValue = "raw"; rawBytes = byteArrayOf(1, 2)
            phone = DetectedPhone().apply { number = "555" }
            email = DetectedEmail().apply { address = "a@b.c" }
            sms = DetectedSms().apply { phoneNumber = "556" }
            wifi = DetectedWifi().apply { ssid = "net"; encryptionType = 2 }
            url = DetectedUrl().apply { url = "https://x.y" }
            geoPoint = DetectedGeoPoint().apply { lat = 1.5 }
            calendarEvent = DetectedCalendarEvent().apply { summary = "meeting"; start = DetectedDateTime().apply { rawValue = "20260101" } }
            contact = DetectedContact().apply {
                name = DetectedPersonName().apply { first = "Ada" }; organization = "Org"
                phones = arrayOf(null, DetectedPhone().apply { number = "557" })
                addresses = arrayOf(DetectedAddress().apply { addressLines = arrayOf("1 Road") }, null)
            }
        }
        assertEquals(expected, describe(u_2(0, code)))
        code.license = DetectedLicense().apply { licenseNumber = "L1" }
        code.cornerPoints = null
        assertEquals("L1", u_2(0, code).d()!!.licenseNumber)
        assertNull(u_2(0, code).g())
        assertNull(u_2(0, DetectedCode()).s())
    }

    @Test
    fun audioSinksAndTrackIds() {
        val sink = object : AudioTrackSink {}
        val track = AudioTrack("mic")
        // Whether through q on the bare track or u_2 on a LocalAudioTrack, l adds the sink and e
        // removes it from the same AudioTrack's set.
        q(0, track).l(sink)
        assertEquals(setOf(sink), track.sinks)
        q(0, track).e(sink)
        assertEquals(emptySet<AudioTrackSink>(), track.sinks)
        u_2(0, LocalAudioTrack(track)).l(sink)
        assertEquals(setOf(sink), track.sinks)
        u_2(0, LocalAudioTrack(track)).e(sink)
        assertEquals(emptySet<AudioTrackSink>(), track.sinks)
        // A null track, a track with a null id and a null LocalAudioTrack all give an empty id
        // rather than null or an exception.
        assertEquals(listOf("mic", "", "", ""), listOf(q(0, track).id(), q(0, null).id(), q(0, AudioTrack(null)).id(), u_2(0, null).id()))
    }

    @Test
    fun appBarStoresChangedInsets() {
        val bar = AppBarLayout(Robolectric.buildActivity(Activity::class.java).get()).apply { fitsSystemWindows = true }
        val insets = WindowInsetsData(WindowInsets.Builder().build())
        val listener = q(0, bar)
        // With fitsSystemWindows on, the listener returns the insets it was given, stores them in
        // m and sets h, i and j to -1.
        assertSame(insets, listener.n(bar, insets))
        assertEquals(listOf(insets, -1, -1, -1), listOf(bar.m, bar.h, bar.i, bar.j))
        bar.h = 5
        // A second insets value built the same way is expected to count as unchanged, so h keeps
        // the 5 set above.
        listener.n(bar, WindowInsetsData(WindowInsets.Builder().build()))
        assertEquals(5, bar.h)
        bar.fitsSystemWindows = false
        // With fitsSystemWindows off the listener still returns the insets, but it stores null in
        // m and puts h back to -1 from 5.
        assertSame(insets, listener.n(bar, insets))
        assertEquals(listOf(null, -1), listOf(bar.m, bar.h))
    }

    @Test
    fun filesUnderARootMapToContentUris() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val uris = q(0, activity)
        // The files folder maps to the files root, and path segments are encoded, so the space in
        // "a b" becomes %20.
        assertEquals(
            "content://app.files/files/a%20b/c.png",
            uris.v(File(activity.filesDir, "a b/c.png"), "app.files").toString(),
        )
        assertEquals("content://app.files/cache/x", uris.v(File(activity.cacheDir, "x"), "app.files").toString())
        // The files folder itself, a sibling whose path only extends the folder's name, and a path
        // outside both roots are all refused, so matching goes by folder and not by string prefix.
        for (refused in listOf(activity.filesDir, File(activity.filesDir.path + "2", "x"), File("/elsewhere/x"))) {
            // If v returns instead of throwing, !! fails the test. The exception must be exactly
            // IllegalArgumentException, not a subclass.
            assertEquals(IllegalArgumentException::class.java, runCatching { uris.v(refused, "app.files") }.exceptionOrNull()!!.javaClass)
        }
    }
}
