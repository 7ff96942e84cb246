/*
 * Pairs a camera capture session with an untyped params object. Both fields are final and set
 * once.
 */
package compat;

public class SessionCompat28 {
  public final android.hardware.camera2.CameraCaptureSession session;
  public final Object params;

  public SessionCompat28(android.hardware.camera2.CameraCaptureSession session, Object params) {
    this.session = session;
    this.params = params;
  }
}
