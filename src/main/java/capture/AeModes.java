/*
 * Picks an auto-exposure mode that the camera reports as available. It falls back first to ON and
 * then to OFF.
 */
package capture;

import android.hardware.camera2.CameraCharacteristics;

import compat.CameraInfoWrapper;

public final class AeModes {
  /** The mode if the camera has it, else ON if it has that, else OFF. */
  public static int resolve(CameraInfoWrapper info, int mode) {
    // A null array, when the key is not reported, counts as no modes, so the result is OFF. For
    // example, asking for a mode missing from a list that holds ON returns ON.
    int[] modes = info.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
    if (has(modes, mode)) {
      return mode;
    }
    return has(modes, CameraCharacteristics.CONTROL_AE_MODE_ON) ? CameraCharacteristics.CONTROL_AE_MODE_ON : CameraCharacteristics.CONTROL_AE_MODE_OFF;
  }

  private static boolean has(int[] modes, int mode) {
    if (modes != null) {
      for (int m : modes) {
        if (m == mode) return true;
      }
    }
    return false;
  }
}
