/*
 * Keeps the given LocationServiceProxy and returns it from q.
 */
package gmslocation

import com.google.android.gms.common.internal.a_2

class LocationClient(private val service: LocationServiceProxy) : a_2() {
    override fun q() = service
}
