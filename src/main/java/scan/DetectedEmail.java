/*
 * Subclass of ScannedEmail that adds no fields or behavior.
 */
package scan;

public class DetectedEmail extends ScannedEmail {}
