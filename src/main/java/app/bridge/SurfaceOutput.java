/*
 * Holds a release future and a detached flag that detach sets to true.
 */
package app.bridge;

import com.google.common.util.concurrent.SettableFuture;

public final class SurfaceOutput {
  public final SettableFuture<Void> releaseCompleter = SettableFuture.create();
  public boolean detached;

  public void detach() {
    detached = true;
  }
}
