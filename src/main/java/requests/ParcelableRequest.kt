/*
 * Request of a priority and an interval in milliseconds, written to a parcel as an int and then a
 * long.
 */
package requests

import android.os.Parcel
import android.os.Parcelable

class ParcelableRequest(val priority: Int, val intervalMillis: Long) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(priority)
        dest.writeLong(intervalMillis)
    }
}
