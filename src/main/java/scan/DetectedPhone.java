/*
 * Subclass of ScannedPhone that adds no fields or behavior.
 */
package scan;

public class DetectedPhone extends ScannedPhone {}
