/*
 * Asks the platform LocationManager whether location is enabled. isLocationEnabled exists from API
 * level 28.
 */
package geolocation

import android.content.Context
import android.location.LocationManager

object LocationSettings {
    fun isLocationServiceEnabled(context: Context) =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled
}
