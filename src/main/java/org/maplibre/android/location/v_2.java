/*
 * Stores the map, the last location and a flag passed with that location. Each new location's
 * bearing is fed to the animator coordinator for later bearing animations.
 */
package org.maplibre.android.location;

import android.location.Location;

import java.util.concurrent.CopyOnWriteArrayList;

import org.maplibre.android.maps.MapLibreMap;

/** The location component of a map. */
public final class v_2 {
  public final MapLibreMap a;
  public final AnimatorCoordinator k = new AnimatorCoordinator();
  /**
   * A copy-on-write list, so listeners can be iterated while others are added or removed.
   */
  public final CopyOnWriteArrayList<G_2> w = new CopyOnWriteArrayList<>();
  public Location lastLocation;
  public boolean fromLastLocation;

  public v_2(MapLibreMap map) {
    this.a = map;
  }

  public void p(Location location, boolean fromLastLocation) {
    this.lastLocation = location;
    this.fromLastLocation = fromLastLocation;
    k.lastBearing = location.getBearing();
  }

  /** Restarts the camera animations from the map's camera. */
  public static void a(v_2 component) {
    // northUp is false, so the bearing animates toward what p last stored, or toward 0 before any
    // location.
    component.k.h(component.a.d.d(), false);
  }
}
