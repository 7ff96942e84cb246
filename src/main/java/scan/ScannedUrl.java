/*
 * Mutable pair of a title and a URL string.
 */
package scan;

public class ScannedUrl {
  public String title;
  public String url;
}
