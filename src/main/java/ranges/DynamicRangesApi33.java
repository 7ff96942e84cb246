/*
 * Holds the DynamicRangeProfiles that a camera reports; the type exists from API level 33.
 */
package ranges;

import android.hardware.camera2.params.DynamicRangeProfiles;

public final class DynamicRangesApi33 {
  public final DynamicRangeProfiles profiles;

  public DynamicRangesApi33(DynamicRangeProfiles profiles) {
    this.profiles = profiles;
  }
}
