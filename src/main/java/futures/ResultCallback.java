/*
 * Interface with one method taking a result object and one taking a Throwable.
 */
package futures;

public interface ResultCallback {
  void a(Object result);

  void f(Throwable error);
}
