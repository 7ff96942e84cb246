/*
 * Interface with one method taking a LocationResult and one taking an Exception.
 */
package engine;

import app.bridge.LocationResult;

public interface LocationCallback {
  void o(LocationResult result);

  void b(Exception error);
}
