/*
 * Writes an optional Parcelable as a presence int, 0 for null or 1 for present, followed by the
 * object's own fields when present.
 */
package gmslocation

import android.os.Parcel
import android.os.Parcelable

object ParcelUtil {
    fun writeParcelable(parcel: Parcel, p: Parcelable?) {
        if (p == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            p.writeToParcel(parcel, 0)
        }
    }
}
