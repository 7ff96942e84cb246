/*
 * Tracks, through a public flag, only whether release was called.
 */
package camera;

public class DeferredSurface {
  public boolean released;

  public void release() {
    released = true;
  }
}
