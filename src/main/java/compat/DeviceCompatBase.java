/*
 * Holds a camera device together with an untyped params object, both fixed at construction.
 */
package compat;

public class DeviceCompatBase {
  public final android.hardware.camera2.CameraDevice device;
  public final Object params;

  public DeviceCompatBase(android.hardware.camera2.CameraDevice device, Object params) {
    this.device = device;
    this.params = params;
  }
}
