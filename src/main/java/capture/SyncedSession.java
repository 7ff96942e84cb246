/*
 * Per-session data kept in a SessionRepository: a lock, the surfaces the session holds, and a
 * guard with a released flag.
 */
package capture;

import camera.DeferredSurface;

import java.util.List;

import sessions.SessionRepository;

public final class SyncedSession {
  public static final class CloseGuard {
    public boolean released;

    public void release() {
      released = true;
    }
  }

  public final Object lock = new Object();
  /**
   * Starts null, and stays null until assigned.
   */
  public List<DeferredSurface> heldSurfaces;
  public final CloseGuard closeGuard = new CloseGuard();
  public final SessionRepository repository;

  public SyncedSession(SessionRepository repository) {
    this.repository = repository;
  }
}
