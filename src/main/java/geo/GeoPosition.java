/*
 * Immutable latitude and longitude pair with a boolean flag, all set at construction.
 */
package geo;

public final class GeoPosition {
  public final double lat;
  public final double lng;
  public final boolean flag;

  public GeoPosition(double lat, double lng, boolean flag) {
    this.lat = lat;
    this.lng = lng;
    this.flag = flag;
  }
}
