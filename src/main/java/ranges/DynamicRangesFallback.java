/*
 * One shared instance, built when the class loads, wraps a new fallback object.
 */
package ranges;

import org.maplibre.android.location.u_2;

/** Dynamic ranges of a camera that reports none. */
public final class DynamicRangesFallback {
  public static final u_2 instance = new u_2(11, new DynamicRangesFallback());
}
