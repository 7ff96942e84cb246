/*
 * Subclass of ScannedDateTime that adds no fields or behavior.
 */
package scan;

public class DetectedDateTime extends ScannedDateTime {}
