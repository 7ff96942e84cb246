/*
 * Sends binder transactions to one remote interface. obtainParcel starts a parcel with the
 * interface token, and transact sends it and then recycles both parcels.
 */
package binder

import android.os.IBinder
import android.os.Parcel

open class BinderProxy(private val remote: IBinder, private val descriptor: String) {
    fun obtainParcel(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }

    fun transact(parcel: Parcel, code: Int) {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, parcel, reply, 0)
            // Rethrows an exception that the remote side wrote into the reply.
            reply.readException()
        } finally {
            parcel.recycle()
            reply.recycle()
        }
    }
}
