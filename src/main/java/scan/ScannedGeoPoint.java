/*
 * Mutable latitude and longitude, both held as doubles.
 */
package scan;

public class ScannedGeoPoint {
  public double lat;
  public double lng;
}
