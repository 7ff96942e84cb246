/*
 * Mutable phone entry of a number string and an int type.
 */
package scan;

public class ScannedPhone {
  public String number;
  public int type;
}
