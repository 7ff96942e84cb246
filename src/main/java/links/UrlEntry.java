/*
 * Immutable pair of a title and a URL, both set at construction.
 */
package links;

public final class UrlEntry {
  public final String title;
  public final String url;

  public UrlEntry(String title, String url) {
    this.title = title;
    this.url = url;
  }
}
