/*
 * Robolectric tests for q and u_2, built either with a kind number and a collaborator or with a
 * collaborator alone. Futures callbacks are driven through a recording Reply to show how null
 * results, cancellations and failures become success or error replies. Other kinds are checked
 * against session controllers, synced sessions and their repository, device quirks, camera compat
 * wrappers, dynamic range profiles and surface outputs. The device quirk registry is process-wide
 * and is emptied after the test that fills it.
 */
package org.maplibre.android.location

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Looper
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import app.bridge.CanceledException
import app.bridge.OperationResult
import app.bridge.SurfaceOutput
import camera.DeferredSurface
import camera.QuirkSet
import capture.SessionController
import capture.SyncedSession
import com.google.common.util.concurrent.MoreExecutors
import compat.CameraInfoWrapper
import compat.DeviceCompat28
import compat.SessionCompat28
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import quirks.DeviceQuirkRegistry
import ranges.DynamicRangesApi33
import ranges.DynamicRangesFallback
import results.Reply
import sessions.SessionRepository
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    /**
     * Records replies in order: a success as the pair ("ok", result), an error as the throwable
     * itself.
     */
    private class Recorder : Reply {
        val replies = mutableListOf<Any?>()
        override fun success(result: Any?) { replies += "ok" to result }
        override fun error(error: Throwable) { replies += error }
    }

    /**
     * A cancellation and a plain failure serve as the two error inputs across tests.
     */
    private val canceled = CanceledException()
    private val failure = RuntimeException()

    /**
     * Makes a fresh callback per result over one Recorder, sending throwables to f and other
     * values to a, so the list holds one reply per result in order.
     */
    private fun replies(callback: (Reply) -> futures.ResultCallback, vararg results: Any?): List<Any?> {
        val reply = Recorder()
        results.forEach { if (it is Throwable) callback(reply).f(it) else callback(reply).a(it) }
        return reply.replies
    }

    @Test
    fun futuresCompleteReplies() {
        // Kinds 3 and 4 both turn a null result into a null success and pass a failure on as an
        // error.
        for (kind in listOf(3, 4)) assertEquals(listOf("ok" to null, failure), replies({ q(kind, it) }, null, failure))
        // Kind 3 answers a cancellation with a null success.
        assertEquals(listOf("ok" to null), replies({ q(3, it) }, canceled))
        // Kind 4 passes the CanceledException on as an error.
        assertEquals(listOf(canceled), replies({ q(4, it) }, canceled))
        // Kind 3 expects a null result; a String makes it fail with ClassCastException.
        assertTrue(runCatching { q(3, Recorder()).a("not void") }.exceptionOrNull() is ClassCastException)

        val result = OperationResult()
        // For u_2 kinds 1 and 2 a cancellation becomes an error, not a success.
        for (kind in listOf(1, 2)) assertEquals(listOf("ok" to null, canceled), replies({ u_2(kind, it) }, null, canceled))
        // Kind 3 passes the result through, turns a cancellation into a null success and keeps
        // failures as errors.
        assertEquals(listOf("ok" to result, "ok" to null, failure), replies({ u_2(3, it) }, result, canceled, failure))
        // Kind 4 does the same but widens 7 to 7L.
        assertEquals(listOf("ok" to 7L, "ok" to null, failure), replies({ u_2(4, it) }, 7, canceled, failure))
    }

    @Test
    fun failedOpenStopsTheOpenerAndClosesInTheNamedStates() {
        // Every controller state is tried with both a plain failure and a CancellationException;
        // the opener must stop in every case.
        for (state in SessionController.State.values()) for (error in listOf(failure, CancellationException())) {
            val controller = SessionController().apply { this.state = state }
            q(0, controller).f(error)
            assertTrue(controller.opener.stopped)
            // The state becomes RELEASED only for ordinals 4 to 6 with a non-cancellation failure;
            // e.g. ordinal 5 with a CancellationException keeps its state.
            val closes = state.ordinal in 4..6 && error === failure
            assertEquals("$state $error", if (closes) SessionController.State.RELEASED else state, controller.state)
        }
    }

    @Test
    fun finishedSessionReleasesItselfAndEarlierSessions() {
        val repository = SessionRepository()
        // Three pending sessions, each holding one deferred surface.
        val sessions = List(3) { SyncedSession(repository).apply { heldSurfaces = listOf(DeferredSurface()) } }
        repository.pending.addAll(sessions)
        val surfaces = sessions.map { it.heldSurfaces!![0] }
        // Failing the middle session releases its surface and close guard and those of the session
        // before it, clears its held surfaces and removes only it from pending.
        u_2(0, sessions[1]).f(failure)
        assertEquals(listOf(true, true, false), surfaces.map { it.released })
        assertEquals(listOf(true, true, false), sessions.map { it.closeGuard.released })
        assertNull(sessions[1].heldSurfaces)
        assertEquals(listOf(sessions[0], sessions[2]), repository.pending.toList())

        // A session that was never queued still releases the ones left pending, here including
        // sessions[2].
        u_2(0, SyncedSession(repository)).f(failure)
        assertTrue(sessions[2].closeGuard.released && surfaces[2].released)
    }

    /**
     * Wraps shadow camera characteristics with at most one key set, to build quirks from chosen
     * capabilities.
     */
    private fun <T> info(key: CameraCharacteristics.Key<T>? = null, value: T? = null): CameraInfoWrapper {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        if (key != null) shadowOf(characteristics).set(key, value)
        return CameraInfoWrapper(characteristics)
    }

    @Test
    fun quirksAreLookedUp() {
        // With the registry empty no quirk is found; after adding two, kind 17 finds the
        // extra-combinations quirk and kind 1 the small-display one.
        assertNull(q(17).i)
        val extra = ExtraSupportedSurfaceCombinationsQuirk()
        val small = SmallDisplaySizeQuirk()
        DeviceQuirkRegistry.all.quirks.addAll(listOf(extra, small))
        assertSame(extra, q(17).i)
        assertSame(small, q(1).i)
        // Emptied so these quirks do not reach other tests.
        DeviceQuirkRegistry.all.quirks.clear()

        val closed = CaptureSessionOnClosedNotCalledQuirk()
        val modes = CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES
        // A torch quirk whose AE modes 0, 1 and 2 do not include mode 5.
        val withoutMode5 = TorchFlashRequiredFor3aUpdateQuirk(info(modes, intArrayOf(0, 1, 2)))
        // Kind 2 picks the closed-session quirk out of the set.
        assertSame(closed, u_2(QuirkSet(listOf(closed, withoutMode5)), 2).i)
        // Kind 17's v() is true only with that torch quirk present; a set without it, or one whose
        // modes include 5, gives false.
        assertTrue(u_2(QuirkSet(listOf(closed, withoutMode5)), 17).v())
        assertEquals(false, u_2(QuirkSet(listOf(closed)), 17).v())
        assertEquals(false, u_2(QuirkSet(listOf(TorchFlashRequiredFor3aUpdateQuirk(info(modes, intArrayOf(1, 5))))), 17).v())
    }

    @Test
    fun compatWrappersOnApi28AndLater() {
        // A null session still yields the API 28 session wrapper, while a null device throws
        // NullPointerException.
        assertTrue(q(null as android.hardware.camera2.CameraCaptureSession?, null).i is SessionCompat28)
        assertTrue(runCatching { q(null as CameraDevice?, null) }.exceptionOrNull() is NullPointerException)

        // A shadow camera is opened; idling the main looper delivers onOpened so device is set.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        var device: CameraDevice? = null
        manager.openCamera("0", object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { device = camera }
            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {}
        }, null)
        shadowOf(Looper.getMainLooper()).idle()
        // The device wrapper keeps the same CameraDevice instance.
        assertSame(device, (q(device!!, null).i as DeviceCompat28).device)
    }

    @Test
    fun dynamicRangesWrapTheProfilesOrFallBack() {
        // Profiles listing HLG10 twice plus 0 are expected to give 11 for h and to be wrapped by
        // the same object.
        val profiles = DynamicRangeProfiles(longArrayOf(DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0))
        val ranges = u_2.n(info(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, profiles))
        assertEquals(11, ranges.h)
        assertSame(profiles, (ranges.i as DynamicRangesApi33).profiles)
        // Characteristics without profiles give the shared fallback instance.
        assertSame(DynamicRangesFallback.instance, u_2.n(info<Any>()))
    }

    @Test
    fun surfaceCleanupDetachesBeforeTheReleaseCompletes() {
        val output = SurfaceOutput()
        var detachedFirst = false
        // The direct-executor listener runs as the release completes and records whether the
        // output was already detached at that moment.
        output.releaseCompleter.addListener({ detachedFirst = output.detached }, MoreExecutors.directExecutor())
        // Cleanup must detach before completing the release, otherwise detachedFirst stays false.
        u_2(0, output).onSurfaceCleanup()
        assertTrue(detachedFirst && output.releaseCompleter.isDone)
    }
}
