/*
 * Holds an ordered array of untyped varargs values, stored without copying.
 */
package model;

/** The parts of a calendar event, a person's name or a contact, in the order given. */
public final class Details {
  public final Object[] values;

  public Details(Object... values) {
    this.values = values;
  }
}
