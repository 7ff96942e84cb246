// Stand-in for MapLibre's camera position.
package org.maplibre.android.camera;

public final class CameraPosition {
  /**
   * Mutable here, while MapLibre's CameraPosition fields are final.
   */
  public double bearing;
}
