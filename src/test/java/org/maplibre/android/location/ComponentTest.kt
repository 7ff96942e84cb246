/*
 * Robolectric tests of the component that v_2 builds over a map with camera bearing 30, fed a GPS
 * location with bearing 90. Location results passed through q and u_2, tracking callbacks sent
 * through s_2 to the listeners in w, and focus states are each checked against the component's
 * state. bearingTarget reads the running bearing animation's current value, then ends it to read
 * its final value, so every read also stops that animation.
 */
package org.maplibre.android.location

import android.animation.ValueAnimator
import android.location.Location
import app.bridge.LocationResult
import app.dispatch.TypedHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Transform
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ComponentTest {
    private val component = v_2(MapLibreMap().apply { d = Transform().apply { position = CameraPosition().apply { bearing = 30.0 } } })
    private val location = Location("gps").apply { bearing = 90f }

    /** Where the running camera bearing animation starts and ends. */
    private fun bearingTarget() = component.k.animators.get(AnimatorCoordinator.CAMERA_BEARING).run { val from = animatedValue; end(); from to animatedValue }

    @Test
    fun locationResultsReachTheComponent() {
        // The same result leaves fromLastLocation false when sent through q and sets it true when
        // sent through u_2.
        q(component).o(LocationResult(location))
        assertSame(location, component.lastLocation)
        assertFalse(component.fromLastLocation)
        u_2(component).o(LocationResult(location))
        assertTrue(component.fromLastLocation)

        // Clearing the weak reference held in i acts as if the component had been collected, so a
        // later result must leave lastLocation at the first location.
        val collected = q(component).apply { (i as java.lang.ref.WeakReference<*>).clear() }
        collected.o(LocationResult(Location("late")))
        assertSame(location, component.lastLocation)

        // Each failure logs once, even from instances made with null, and the tag's log must hold
        // exactly q's message followed by u_2's.
        q(1, null).b(RuntimeException())
        u_2(0, null).b(RuntimeException())
        assertEquals(
            listOf("Failed to obtain location update", "Failed to obtain last location update"),
            ShadowLog.getLogsForTag("Mbgl-LocationComponent").map { it.msg },
        )
    }

    @Test
    fun trackingCallbacksReachListenersAfterTheOwnerUpdates() {
        val zoom = ValueAnimator.ofFloat(0f, 1f).apply { start() }
        val tilt = ValueAnimator.ofFloat(0f, 1f).apply { start() }
        component.k.animators.put(7, zoom)
        component.k.animators.put(8, tilt)
        // The bearing reads below need a CAMERA_BEARING animator in the map after this call; if
        // get returned null, bearingTarget would throw.
        component.p(location, false)
        val heard = mutableListOf<String>()
        val late = object : G_2 {
            override fun h() { heard += "late h" }
            override fun i(mode: Int) { heard += "late $mode" }
        }
        val listener = object : G_2 {
            override fun h() { heard += "h" }
            override fun i(mode: Int) {
                // Records the owner's state at the moment listeners hear the mode: zoom and tilt
                // already stopped and a bearing animation running from 30 to 90.
                heard += "$mode ${zoom.isStarted} ${tilt.isStarted} ${bearingTarget()}"
                // Added during dispatch, late is expected to hear neither this i nor the earlier
                // h, which is why heard ends with two entries.
                component.w.add(late)
            }
        }
        component.w.add(listener)
        s_2(component).h()
        s_2(component).i(24)
        assertEquals(listOf("h", "24 false false (30.0, 90.0)"), heard)
        assertEquals(null, component.k.animators.get(7))
    }

    @Test
    fun focusRestartsTheBearingAnimation() {
        component.p(location, false)
        val focus = TypedHandler(0, component)
        focus.updateFocusState(36)
        assertEquals(30f to 0f, bearingTarget())
        focus.updateFocusState(8)
        assertEquals(30f to 90f, bearingTarget())
    }
}
