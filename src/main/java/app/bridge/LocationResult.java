/*
 * Immutable wrapper around one platform Location, which getLocation returns unchanged, null
 * included.
 */
package app.bridge;

import android.location.Location;

public final class LocationResult {
  private final Location location;

  public LocationResult(Location location) {
    this.location = location;
  }

  public Location getLocation() {
    return location;
  }
}
