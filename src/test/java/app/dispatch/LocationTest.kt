/*
 * Robolectric tests for two location paths through TypedHandler. One writes a request through a
 * binder proxy to a fake in-process service, whose status answer on the callback binder completes
 * a CompletableTask. The other hands a LocationAvailability to a FusedLocationClient and expects
 * locationServicesDisabled only for status 1000 while location is switched off.
 */
package app.dispatch

import android.content.Context
import android.location.LocationManager
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.location.LocationAvailability
import errors.ErrorCodes
import geolocation.FusedLocationClient
import gmslocation.LocationClient
import gmslocation.LocationServiceProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import requests.ParcelableRequest
import tasks.CompletableTask

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    /** Plays the location service: reads what accept wrote and answers the status on the callback. */
    private class Service(val status: Int) : Binder() {
        val read = mutableListOf<Any?>()

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // enforceInterface fails the transaction unless the proxy wrote the matching
            // descriptor first, so this also checks the interface token.
            data.enforceInterface(LocationServiceProxy.DESCRIPTOR)
            // Records the transaction code, then reads two ints and a long in the order accept
            // must have written them.
            read.addAll(listOf(code, data.readInt(), data.readInt(), data.readLong()))
            val callback = data.readStrongBinder()
            // A string follows the callback binder; the test expects it to be null.
            read.add(data.readString())
            // The answer parcel is rewound to position 0 so the callback reads the status from its
            // start.
            val answer = Parcel.obtain().apply { writeInt(status); setDataPosition(0) }
            callback.transact(IBinder.FIRST_CALL_TRANSACTION, answer, null, 0)
            answer.recycle()
            // reply can be null, as for one-way transactions, so the no-exception marker is
            // written only when present.
            reply?.writeNoException()
            return true
        }
    }

    private fun request(status: Int): Pair<Service, CompletableTask> {
        val service = Service(status)
        val task = CompletableTask()
        // The binder is local, so transact runs onTransact at once and the task is complete when
        // accept returns.
        TypedHandler(0, ParcelableRequest(100, 5000L)).accept(LocationClient(LocationServiceProxy(service)), task)
        return service to task
    }

    @Test
    fun acceptWritesTheRequestAndTheServiceStatusCompletesTheTask() {
        val (service, task) = request(0)
        // Expected order: code 63, a leading 1, the request's 100 and 5000L, then the null string.
        assertEquals(listOf<Any?>(63, 1, 100, 5000L, null), service.read)
        assertTrue(task.isComplete)
        assertNull(task.exception)
        // Status 8 instead completes the task with an exception.
        assertTrue(request(8).second.exception != null)
    }

    @Test
    fun unavailableLocationIsReportedOnlyWhenLocationIsOff() {
        val context = RuntimeEnvironment.getApplication()
        val client = FusedLocationClient(context)
        val reported = mutableListOf<ErrorCodes>()
        client.session.errorCallback = FusedLocationClient.ErrorCallback { reported += it }
        val locationManager = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        fun check(status: Int, enabled: Boolean) {
            // The location setting is changed before each handling, since the outcome depends on
            // both it and the availability status.
            locationManager.setLocationEnabled(enabled)
            TypedHandler(0, LocationAvailability().apply { k = status }).handleItem(client)
        }
        // Status 1000 with location on and status 999 with it off both report nothing.
        check(1000, true)
        check(999, false)
        assertEquals(emptyList<ErrorCodes>(), reported)
        // Only status 1000 with location off reports locationServicesDisabled, exactly once.
        check(1000, false)
        assertEquals(listOf(ErrorCodes.locationServicesDisabled), reported)
        // With no error callback, the same reporting case must still complete without throwing.
        client.session.errorCallback = null
        check(1000, false)
    }
}
