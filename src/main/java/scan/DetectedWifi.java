/*
 * Subclass of ScannedWifi that adds no fields or behavior.
 */
package scan;

public class DetectedWifi extends ScannedWifi {}
