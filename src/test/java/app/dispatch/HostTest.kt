/*
 * Robolectric tests for TypedHandler built with kind 0 around different host objects: Sentry
 * options, text layouts, an action menu view, a pointer-icon helper, an image decoder and a
 * context holder. Each test checks only effects the host makes visible: logger messages, layout
 * metrics, forwarded menu callbacks, the view's pointer icon and decoded bitmaps. Native graphics
 * mode lets StaticLayout measurement and Bitmap compression run for real. Process-wide state, such
 * as the package storage singleton and the class-level h_2.k field, is reset inside the tests that
 * touch it.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.Color
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.PointerIcon
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import embedding.RenderView
import imagedecoding.DecodeRequest
import io.flutter.plugin.editing.h_2
import io.sentry.ILogger
import io.sentry.NoOpScopes
import io.sentry.SentryIntegrationPackageStorage
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.q
import menu.MenuBuilder
import menu.MenuCallback
import menuhost.MenuProviderEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostTest {
    private val logged = mutableListOf<String>()
    /**
     * isDebug is set so the options pass diagnostic messages to this logger; every overload keeps
     * only the message text, dropping level, arguments and throwable, so tests can search logged
     * for exact strings.
     */
    private val options = SentryAndroidOptions().apply {
        isDebug = true
        setLogger(object : ILogger {
            override fun log(level: SentryLevel, message: String, vararg args: Any?) { logged += message }
            override fun log(level: SentryLevel, message: String, throwable: Throwable?) { logged += message }
            override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) { logged += message }
            override fun isEnabled(level: SentryLevel?) = true
        })
    }

    @Test
    fun mixedSentryVersionsAreDetected() {
        val storage = SentryIntegrationPackageStorage.getInstance()
        val detector = TypedHandler(0, options)
        // The storage is a process-wide singleton, so it is emptied before registering to keep
        // earlier registrations from affecting the result.
        storage.clearStorage()
        // Two io.sentry packages at one shared version: no mix is expected.
        storage.addPackage("maven:io.sentry:sentry", "8.64.0")
        storage.addPackage("maven:io.sentry:sentry-android-core", "8.64.0")
        assertFalse(detector.checkForMixedVersions())
        // A third io.sentry package at a different version must make the check report a mix.
        storage.addPackage("maven:io.sentry:sentry-okhttp", "7.0.0")
        assertTrue(detector.checkForMixedVersions())
        // Emptied again so the mismatched entry does not reach later tests.
        storage.clearStorage()
    }

    @Test
    fun outboxSenderNeedsAnOutboxPath() {
        val holder = q().apply { i = options }
        val factory = TypedHandler(0, holder)
        val dir = File(System.getProperty("java.io.tmpdir"))
        // With a cache directory set, the expected directory is its outbox child, e.g. tmpdir
        // becomes tmpdir/outbox.
        options.cacheDirPath = dir.path
        assertEquals(File(dir, "outbox"), factory.l(NoOpScopes.getInstance(), options)!!.directory)
        // Without a cache directory there is no outbox path: l returns null and logs the reason
        // rather than throwing.
        options.cacheDirPath = null
        assertNull(factory.l(NoOpScopes.getInstance(), options))
        assertTrue("No outbox dir path is defined in options." in logged)
        // Null scopes and null options are each rejected with their own message; runCatching
        // captures the exception so its message can be compared.
        assertEquals("Scopes are required", runCatching { factory.l(null, options) }.exceptionOrNull()!!.message)
        assertEquals("SentryOptions is required", runCatching { factory.l(NoOpScopes.getInstance(), null) }.exceptionOrNull()!!.message)
    }

    /**
     * Shared by the layout and colour tests: 200 pixels wide with end ellipsizing, so a smaller
     * ellipsizedWidth forces even short text to be cut.
     */
    private fun layout(text: CharSequence, ellipsizedWidth: Int) =
        StaticLayout.Builder.obtain(text, 0, text.length, TextPaint(), 200)
            .setEllipsize(TextUtils.TruncateAt.END).setEllipsizedWidth(ellipsizedWidth).build()

    @Test
    fun textLayoutIsReadForReplay() {
        val plain = layout("one two three four five six seven eight nine ten eleven twelve", 200)
        val reader = TypedHandler(0, plain)
        assertTrue(reader.n() > 1)
        assertEquals(plain.getLineTop(1), reader.e(1))
        assertEquals(plain.getLineBottom(1), reader.m(1))
        assertEquals(plain.getLineRight(0), reader.o(0))
        assertEquals(plain.getLineLeft(0), reader.t(0))
        // Ellipsized to 50 pixels, the test expects o(0) to give the ellipsized width 50 and t(0)
        // to give 0 instead of the layout's own line edges.
        val ellipsized = TypedHandler(0, layout("short text", 50))
        assertEquals(50f, ellipsized.o(0))
        assertEquals(0f, ellipsized.t(0))
    }

    @Test
    fun longestForegroundSpanGivesTheOpaqueColour() {
        // Lays out ten characters with the given (colour, start, end) spans and reads the colour
        // the handler derives from them.
        fun colour(vararg spans: Triple<Int, Int, Int>): Int? {
            val text = SpannableString("0123456789")
            spans.forEach { (c, s, e) -> text.setSpan(ForegroundColorSpan(c), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            return TypedHandler(0, layout(text, 200)).q()
        }
        // Half-transparent red covers six characters and blue three, so red wins and comes back
        // opaque: 0x80FF0000 is expected as Color.RED.
        assertEquals(Color.RED, colour(Triple(0x80FF0000.toInt(), 0, 6), Triple(Color.BLUE, 6, 9)))
        // Blue 0..4 and green 5..9 both cover four characters; the tie goes to blue, the first
        // span.
        assertEquals(Color.BLUE, colour(Triple(Color.BLUE, 0, 4), Triple(Color.GREEN, 5, 9)))
        // Blue covers two characters and green seven, so green wins.
        assertEquals(Color.GREEN, colour(Triple(Color.BLUE, 0, 2), Triple(Color.GREEN, 2, 9)))
        // No spans at all, whether from an empty span list or a plain string, give null.
        assertNull(colour())
        assertNull(TypedHandler(0, layout("plain", 200)).q())
    }

    @Test
    fun toolbarMenuCallbacksForwardAndAskProviders() {
        val modes = mutableListOf<MenuBuilder>()
        val view = ActionMenuView()
        val handler = TypedHandler(0, view)
        // No callback is assigned yet, so this mode change must complete without failing.
        handler.onMenuModeChange(MenuBuilder())
        view.B = object : MenuCallback {
            override fun onMenuItemSelected(menuBuilder: MenuBuilder, menuItem: MenuItem) = false
            override fun onMenuModeChange(menu: MenuBuilder) { modes += menu }
        }
        val menu = MenuBuilder()
        // Once the callback is assigned, the mode change reaches it with the same menu instance.
        handler.onMenuModeChange(menu)
        assertEquals(listOf(menu), modes)

        val item = RoboMenuItem()
        // Without G assigned, item selection reports false.
        assertFalse(handler.onMenuItemSelected(menu, item))
        val toolbar = Toolbar()
        view.G = TypedHandler(0, toolbar)
        val asked = mutableListOf<Int>()
        // Three providers answer false, true and true, and each records its index when asked.
        toolbar.N.j_2.addAll(listOf(false, true, true).mapIndexed { n, handles -> MenuProviderEntry { asked += n; handles } })
        // Asking stops at the first provider that handles the item, so index 2 is never consulted.
        assertTrue(handler.onMenuItemSelected(menu, item))
        assertEquals(listOf(0, 1), asked)
        // Removing position 1 twice drops both accepting providers, leaving only the one that
        // declines, so selection reports false.
        toolbar.N.j_2.removeAt(1)
        toolbar.N.j_2.removeAt(1)
        assertFalse(handler.onMenuItemSelected(menu, item))
    }

    @Test
    fun cursorNamesSetSystemPointerIcons() {
        // Cleared first so the test starts without a value and can later check which instance is
        // kept.
        h_2.k = null
        val view = RenderView(RuntimeEnvironment.getApplication())
        val cursor = TypedHandler(0, h_2(view, null))
        // Cursor names become system icons: click gives the hand, move and allScroll both give
        // all-scroll, and an unknown name falls back to the arrow.
        cursor.setPointerIcon("click")
        assertEquals(PointerIcon.TYPE_HAND, view.pointerIcon.type)
        val table = h_2.k
        cursor.setPointerIcon("move")
        assertEquals(PointerIcon.TYPE_ALL_SCROLL, view.pointerIcon.type)
        cursor.setPointerIcon("allScroll")
        assertEquals(PointerIcon.TYPE_ALL_SCROLL, view.pointerIcon.type)
        cursor.setPointerIcon("unknown")
        assertEquals(PointerIcon.TYPE_ARROW, view.pointerIcon.type)
        // The same k instance after four calls shows later calls reuse what the first call left
        // there.
        assertSame(table, h_2.k)
    }

    @Test
    fun imageBytesDecodeToABitmapOrNull() {
        val png = ByteArrayOutputStream()
        // A 3x2 ARGB bitmap compressed to PNG supplies real encoded bytes to decode.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        val decoder = TypedHandler(0, null)
        val bitmap = decoder.decodeImage(ByteBuffer.wrap(png.toByteArray()), DecodeRequest())!!
        assertEquals(listOf(3, 2), listOf(bitmap.width, bitmap.height))
        // Bytes that are not an image give null rather than an exception, and a failure line is
        // logged under the decoder's tag.
        assertNull(decoder.decodeImage(ByteBuffer.wrap("no image".toByteArray()), DecodeRequest()))
        assertTrue(ShadowLog.getLogsForTag("FlutterImageDecoderImplDefault").any { it.msg == "Failed to decode image" })
    }

    @Test
    fun contextsAreCreatedOnceOnFirstRead() {
        val holder = TypedHandler(0, null)
        val contexts = holder.contexts
        // The first read of contexts stores the created object in target, and a second read
        // returns that same instance.
        assertSame(contexts, holder.target)
        assertSame(contexts, holder.contexts)
    }
}
