/*
 * Throws IllegalStateException with the message when the condition is false.
 */
package checks;

public final class Conditions {
  public static void checkState(String message, boolean condition) {
    if (!condition) throw new IllegalStateException(message);
  }
}
