/*
 * Receives either a success result or a Throwable error.
 */
package results;

public interface Reply {
  void success(Object result);

  void error(Throwable error);
}
