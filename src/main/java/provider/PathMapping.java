/*
 * Pairs an authority with a mutable map from root name to directory.
 */
package provider;

import java.util.HashMap;
import java.util.Map;

/** The roots, by name, under which an authority serves files. */
public final class PathMapping {
  public final String authority;
  /**
   * Raw map, which ProviderPaths fills with canonical File values.
   */
  public final Map roots = new HashMap();

  public PathMapping(String authority) {
    this.authority = authority;
  }
}
