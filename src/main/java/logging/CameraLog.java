/*
 * Static wrappers that forward warning and debug messages to android.util.Log under a tag.
 */
package logging;

import android.util.Log;

public final class CameraLog {
  public static void warn(String tag, String message, Throwable throwable) {
    Log.w(tag, message, throwable);
  }

  public static void debug(String tag, String message) {
    Log.d(tag, message);
  }
}
