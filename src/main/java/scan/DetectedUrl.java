/*
 * Subclass of ScannedUrl that adds no fields or behavior.
 */
package scan;

public class DetectedUrl extends ScannedUrl {}
