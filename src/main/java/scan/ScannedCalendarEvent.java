/*
 * Mutable calendar event fields, with start and end held as ScannedDateTime values.
 */
package scan;

public class ScannedCalendarEvent {
  public String summary;
  public String description;
  public String location;
  public String organizer;
  public String status;
  public ScannedDateTime start;
  public ScannedDateTime end;
}
