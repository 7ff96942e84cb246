// Stand-in for MapLibre's map transform.
package org.maplibre.android.maps;

import org.maplibre.android.camera.CameraPosition;

public final class Transform {
  public CameraPosition position;

  public CameraPosition d() {
    return position;
  }
}
