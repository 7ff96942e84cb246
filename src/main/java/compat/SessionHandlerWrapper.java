/*
 * Holds one Android Handler, fixed at construction.
 */
package compat;

import android.os.Handler;

public final class SessionHandlerWrapper {
  public final Handler handler;

  public SessionHandlerWrapper(Handler handler) {
    this.handler = handler;
  }
}
