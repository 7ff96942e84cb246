/*
 * Subclass of ScannedGeoPoint that adds no fields or behavior.
 */
package scan;

public class DetectedGeoPoint extends ScannedGeoPoint {}
