/*
 * Builds the mapping for an authority with two roots, files and cache, each the canonical app
 * directory, and trims a trailing slash from paths.
 */
package provider;

import android.content.Context;

import java.io.IOException;

public final class ProviderPaths {
  public static PathMapping strategyFor(Context context, String authority) {
    PathMapping mapping = new PathMapping(authority);
    try {
      mapping.roots.put("files", context.getFilesDir().getCanonicalFile());
      mapping.roots.put("cache", context.getCacheDir().getCanonicalFile());
    } catch (IOException e) {
      throw new IllegalArgumentException("Failed to resolve the roots of " + authority, e);
    }
    return mapping;
  }

  public static String normalize(String path) {
    // Only one slash is removed: "a//" becomes "a/", and "/" becomes empty.
    return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
  }
}
