/*
 * Reads camera characteristics by key and returns what the platform object returns, including null
 * for keys the camera does not report.
 */
package compat;

import android.hardware.camera2.CameraCharacteristics;

public final class CameraInfoWrapper {
  private final CameraCharacteristics characteristics;

  public CameraInfoWrapper(CameraCharacteristics characteristics) {
    this.characteristics = characteristics;
  }

  public <T> T get(CameraCharacteristics.Key<T> key) {
    return characteristics.get(key);
  }
}
