/*
 * Mutable address with an int type and its lines as strings.
 */
package scan;

public class ScannedAddress {
  public int type;
  public String[] addressLines;
}
