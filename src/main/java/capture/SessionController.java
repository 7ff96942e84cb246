/*
 * Holds a capture session's state and a shared lock object, together with an opener that can be
 * flagged to stop.
 */
package capture;

/** A capture session's open and close state. */
public final class SessionController {
  public enum State { UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENED, OPENING, CLOSED, RELEASING, RELEASED }

  public static final class Opener {
    public boolean stopped;

    /** Stops a pending open. */
    public void stop() {
      stopped = true;
    }
  }

  public final Object lock = new Object();
  public final Opener opener = new Opener();
  public State state = State.UNINITIALIZED;

  /**
   * Sets RELEASED from any current state, without checking what that state was.
   */
  public void finishClose() {
    state = State.RELEASED;
  }
}
