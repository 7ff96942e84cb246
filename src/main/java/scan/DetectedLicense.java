/*
 * Subclass of ScannedLicense that adds no fields or behavior.
 */
package scan;

public class DetectedLicense extends ScannedLicense {}
