/*
 * Subclass of DeviceCompatBase that adds nothing and passes the device and params through.
 */
package compat;

import android.hardware.camera2.CameraDevice;

public class DeviceCompat28 extends DeviceCompatBase {
  public DeviceCompat28(CameraDevice device, Object params) {
    super(device, params);
  }
}
