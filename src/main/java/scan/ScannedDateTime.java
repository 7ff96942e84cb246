/*
 * Holds a date and time only as its raw string value.
 */
package scan;

public class ScannedDateTime {
  public String rawValue;
}
