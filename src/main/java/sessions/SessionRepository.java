/*
 * Keeps pending sessions in an insertion-ordered set guarded by lock. snapshot copies the set
 * under the lock, so callers can iterate the copy without holding the lock.
 */
package sessions;

import capture.SyncedSession;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/** The sessions still being opened, in the order they were registered. */
public final class SessionRepository {
  public final Object lock = new Object();
  public final LinkedHashSet<SyncedSession> pending = new LinkedHashSet<>();

  public ArrayList<SyncedSession> snapshot() {
    synchronized (lock) {
      return new ArrayList<>(pending);
    }
  }
}
