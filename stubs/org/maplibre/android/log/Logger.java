// Stand-in for MapLibre's logger.
package org.maplibre.android.log;

import android.util.Log;

public final class Logger {
  /**
   * Always logs here, while MapLibre's Logger first checks its log level.
   */
  public static void e(String tag, String message, Throwable throwable) {
    Log.e(tag, message, throwable);
  }
}
