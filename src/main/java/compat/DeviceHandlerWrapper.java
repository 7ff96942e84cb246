/*
 * Holds one Android Handler, fixed at construction.
 */
package compat;

import android.os.Handler;

public final class DeviceHandlerWrapper {
  public final Handler handler;

  public DeviceHandlerWrapper(Handler handler) {
    this.handler = handler;
  }
}
