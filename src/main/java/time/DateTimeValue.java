/*
 * Immutable pair of a raw string and an integer flags value.
 */
package time;

public final class DateTimeValue {
  public final String raw;
  public final int flags;

  public DateTimeValue(String raw, int flags) {
    this.raw = raw;
    this.flags = flags;
  }
}
