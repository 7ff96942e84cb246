/*
 * Subclass of ScannedSms that adds no fields or behavior.
 */
package scan;

public class DetectedSms extends ScannedSms {}
