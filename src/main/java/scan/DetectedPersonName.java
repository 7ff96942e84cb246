/*
 * Subclass of ScannedPersonName that adds no fields or behavior.
 */
package scan;

public class DetectedPersonName extends ScannedPersonName {}
