// Stand-in for MapLibre's map.
package org.maplibre.android.maps;

public final class MapLibreMap {
  public Transform d;
}
