/*
 * Looks up a quirk by its exact class and returns the first match, or null.
 */
package camera;

import java.util.List;

public final class QuirkSet {
  public final List<Object> quirks;

  public QuirkSet(List<Object> quirks) {
    this.quirks = quirks;
  }

  public <T> T get(Class<T> type) {
    for (Object quirk : quirks) {
      // Only an exact class matches, so an instance of a subclass of type is skipped.
      if (quirk.getClass() == type) {
        return type.cast(quirk);
      }
    }
    return null;
  }
}
