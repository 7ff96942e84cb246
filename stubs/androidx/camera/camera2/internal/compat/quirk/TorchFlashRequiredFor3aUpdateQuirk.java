// Stand-in for a CameraX device quirk.
package androidx.camera.camera2.internal.compat.quirk;

import compat.CameraInfoWrapper;

/**
 * Implements no Quirk interface, unlike CameraX's quirk class.
 */
public class TorchFlashRequiredFor3aUpdateQuirk {
  public final CameraInfoWrapper a;

  public TorchFlashRequiredFor3aUpdateQuirk(CameraInfoWrapper cameraInfo) {
    this.a = cameraInfo;
  }
}
