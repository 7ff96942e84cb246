/*
 * Mutable name parts: formatted name, pronunciation, prefix, first, middle, last and suffix.
 */
package scan;

public class ScannedPersonName {
  public String formattedName;
  public String pronunciation;
  public String prefix;
  public String first;
  public String middle;
  public String last;
  public String suffix;
}
