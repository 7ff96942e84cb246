/*
 * Holds a context and one session, whose optional error callback takes an ErrorCodes value.
 */
package geolocation

import android.content.Context
import errors.ErrorCodes

class FusedLocationClient(val context: Context) {
    val session = Session()

    class Session {
        var errorCallback: ErrorCallback? = null
    }

    fun interface ErrorCallback {
        fun onError(code: ErrorCodes)
    }
}
