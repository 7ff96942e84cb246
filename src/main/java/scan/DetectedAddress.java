/*
 * Subclass of ScannedAddress that adds no fields or behavior.
 */
package scan;

public class DetectedAddress extends ScannedAddress {}
