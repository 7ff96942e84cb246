/*
 * Binder proxy for one remote interface. DESCRIPTOR is the interface token that obtainParcel
 * writes first.
 */
package gmslocation

import android.os.IBinder
import binder.BinderProxy

class LocationServiceProxy(remote: IBinder) : BinderProxy(remote, DESCRIPTOR) {
    companion object {
        const val DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService"
    }
}
